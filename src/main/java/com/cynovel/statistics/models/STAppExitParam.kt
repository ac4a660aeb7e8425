/*
 * App-exit log, type 11, tagged valid and with immediate set to true; start time and duration are
 * set only from within the module.
 */
package com.cynovel.statistics.models

/**
 * APP退出日志
 */
class STAppExitParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
        immediate = true
    }

    override fun generateType() = 11

    override fun generateName() = "APP退出日志"

    /**
     * Both stay 0 until assigned.
     */
    internal var startTime: Long = 0
    internal var timeLength: Long = 0
}
