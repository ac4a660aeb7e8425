/*
 * Push-event log entry on BaseParam, with type code 992, a fixed label, and source and operation
 * fields the caller sets.
 */
package com.cynovel.statistics.models

class STPushParam: BaseParam() {
    init {
        limit("valid")
    }
    override fun generateName(): String {
        return "APP推送日志"
    }

    override fun generateType(): Int {
        return 992
    }
    //来源id
    var sourceId = ""
    //来源名字
    var sourceName = ""
    //来源类型
    var sourceType = ""
    //操作类型
    var operateType = 0
}
