/*
 * News-tip publishing log, type 12, tagged valid; source type defaults to the string 6 and can be
 * changed only inside the module.
 */
package com.cynovel.statistics.models

/**
 * APP发布爆料日志
 */
class STBrokeNewsParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
    }

    override fun generateType() = 12

    override fun generateName() = "APP发布爆料日志"

    var sourceId = ""
    var blTitle = ""
    var sourceContent = ""
    internal var sourceType = "6"
}
