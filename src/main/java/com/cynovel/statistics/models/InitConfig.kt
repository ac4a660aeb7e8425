package com.cynovel.statistics.models

/**
 * CommonStaticParam copies areaId once, so later changes here are not seen there.
 */
class InitConfig(
    var areaId: String,
    var accessToken: String
) {
    /**
     * 是否打印log。
     */
    var logEnable = false
}
