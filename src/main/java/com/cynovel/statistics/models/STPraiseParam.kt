/*
 * Like-event log entry on BaseParam, with a fixed label, type code 5, and source and operation
 * fields the caller sets.
 */
package com.cynovel.statistics.models

class STPraiseParam: BaseParam() {
    init {
        limit("valid")
    }
    override fun generateName(): String {
        return "APP点赞日志"
    }

    override fun generateType(): Int {
        return 5
    }
    //来源id
    var sourceId = ""
    //来源名字
    var sourceName = ""
    //来源类型
    var sourceType = ""
    //操作类型
    var operationType = 0
}
