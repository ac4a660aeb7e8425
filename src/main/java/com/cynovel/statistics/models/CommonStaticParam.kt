/*
 * Fields that stay the same across logs, copied once at construction from the init config and init
 * param, plus a device id derived from the application and fixed version, channel type and system
 * strings.
 */
package com.cynovel.statistics.models

import com.cynovel.statistics.StatisticsHelper
import com.cynovel.statistics.utils.DeviceUtil

/**
 * initData中和json字符串中，相同的所有通用参数。
 */
class CommonStaticParam(
    config: InitConfig,
    param: InitParam
) {
    /**
     * These values are read at construction, so later reassignments on the config or param do not
     * reach this object.
     */
    val areaId = config.areaId
    val appVersion = param.appVersion
    val channelName = param.channelName
    val ip = param.ip
    val netType = param.netType
    val latitude = param.latitude
    val longitude = param.longitude

    val deviceId = DeviceUtil.generateDeviceId(
        StatisticsHelper.application
    )
    val logfile_version = "3.0.4"
    val channelType = 1
    val systemCode = "Android"
}
