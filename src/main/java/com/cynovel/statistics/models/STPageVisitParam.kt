/*
 * Describes one app page-visit log entry on BaseParam, with a fixed label, type code 14 and fields
 * the caller sets.
 */
package com.cynovel.statistics.models

class STPageVisitParam: BaseParam() {
    init {
        // Runs before the property initializers declared below.
        limit("valid")
    }
    override fun generateName(): String {
        return "APP页面访问日志"
    }

    override fun generateType(): Int {
        return 14
    }
    //在线时长
    var timeLength = 0.toLong()
    //是否首页
    var isHome = 0
    //操作方式
    var operateType = 1
    //来源页面名称
    var sourcePage = ""
    var pChannel = ""
    //事件类型
    var action = ""
    var sourceName = ""
    var sourceType = ""
    var sourceId = ""

}
