/*
 * Media-visit log, type 6, tagged valid; it carries source fields, heartbeat length, live type
 * (default 0, on demand) and offtime.
 */
package com.cynovel.statistics.models

/**
 * APP媒体访问日志
 */
class STMediaVisitParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
    }

    override fun generateType() = 6

    override fun generateName() = "APP媒体访问日志"

    var sourceId = ""
    var sourceName = ""
    var heartbeatLength = 0 //心跳时间
    var liveType = 0 //0/null为点播；1为直播；2为点播和直播的交集
    var offtime = ""
}
