/*
 * Share-event log entry with type code 4; channelId is an Int here, unlike the String in
 * STSourceVisitParam.
 */
package com.cynovel.statistics.models

class STShareParam: BaseParam() {
    init {
        limit("valid")
    }
    override fun generateName(): String {
        return "APP分享日志"
    }

    override fun generateType(): Int {
        return 4
    }
    //来源id
    var sourceId = ""
    //来源名字
    var sourceName = ""
    //来源类型
    var sourceType = ""
    //渠道id
    var channelId = 0
}
