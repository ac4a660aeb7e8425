/*
 * App-start log, type code 10, tagged valid and with immediate set to true.
 */
package com.cynovel.statistics.models

/**
 * APP启动日志
 */
class STAppStartParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
        immediate = true
    }

    override fun generateType() = 10

    override fun generateName() = "APP启动日志"
}
