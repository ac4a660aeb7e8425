/*
 * App-level values given at setup; ip and coordinates start empty, and network type starts as
 * unknown until assigned.
 */
package com.cynovel.statistics.models

class InitParam(
    var appVersion: String,
    var channelName: String
) {
    var ip = ""

    @INetType.NetType
    var netType = INetType.TYPE_UNKNOWN

    /**
     * 经度、纬度。
     */
    var latitude = "" // 纬度

    var longitude = "" // 经度
}
