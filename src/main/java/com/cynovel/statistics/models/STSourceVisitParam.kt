/*
 * Resource-visit log entry on BaseParam with type code 1, carrying path, online time, channel,
 * action and source details as fields the caller sets.
 */
package com.cynovel.statistics.models

class STSourceVisitParam: BaseParam() {
    init {
        limit("valid")
    }
    override fun generateName(): String {
        return "APP资源访问日志"
    }

    override fun generateType(): Int {
        return 1
    }
    //全路径
    var path = ""
    //在线时长
    var timeLength = 0.toLong()
    //渠道id
    var channelId = ""
    //事件类型
    var action = ""
    var sourceId = ""
    var sourceType = ""
    var sourceName = ""
    var offtime = ""
    var summary = ""
    var sourceTag = ""

}
