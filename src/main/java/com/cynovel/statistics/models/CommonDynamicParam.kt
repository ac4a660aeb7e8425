/*
 * Per-log fields computed at construction: the current time, formatted to the second, and the type
 * code taken from the given parameter.
 */
package com.cynovel.statistics.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommonDynamicParam(param: BaseParam) {
    /**
     * 日志记录时间
     */
    val logTime: String = dateFormat.format(Date())
    val type = param.generateType()
}

/**
 * One formatter shared by all instances, giving 24-hour year-month-day hour:minute:second text.
 */
private val dateFormat = SimpleDateFormat(
    "yyyy-MM-dd HH:mm:ss", Locale.CANADA
)
