/*
 * Writes log lines under one tag; until setLogEnable(true) is called, and after
 * setLogEnable(false), info, error and debugLog drop every message.
 */
package com.cynovel.statistics.utils

import android.util.Log

/**
 * SDK日志输出，由InitConfig.logEnable开关。
 */
object LogUtil {
    private const val TAG = "StatisticsCore"

    private var logEnable = false

    @JvmStatic
    fun setLogEnable(enable: Boolean) {
        logEnable = enable
    }

    fun info(msg: String) {
        if (logEnable) Log.i(TAG, msg)
    }

    fun error(msg: String) {
        if (logEnable) Log.e(TAG, msg)
    }

    /**
     * 打印对象内容，异常带堆栈。
     */
    fun debugLog(msg: String, obj: Any) {
        if (!logEnable) return
        // A Throwable goes through the overload that prints its stack trace; any other object is
        // appended through its toString.
        if (obj is Throwable) Log.d(TAG, msg, obj) else Log.d(TAG, "$msg: $obj")
    }
}
