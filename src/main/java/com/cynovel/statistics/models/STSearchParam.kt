/*
 * Search-event log entry on BaseParam, with type code 8, a fixed label and the searched text.
 */
package com.cynovel.statistics.models

class STSearchParam: BaseParam() {
    init {
        limit("valid")
    }
    override fun generateName(): String {
        return "APP搜索日志"
    }

    override fun generateType(): Int {
        return 8
    }
    //搜索内容
    var content = ""
}
