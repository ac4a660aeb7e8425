/*
 * Video-play log entry on BaseParam with type code 9, holding source fields, watched length and a
 * completion flag set by the caller.
 */
package com.cynovel.statistics.models

class STVideoPlayParam: BaseParam() {
    init {
        limit("valid")
    }
    override fun generateName(): String {
        return "APP视频播放日志"
    }

    override fun generateType(): Int {
        return 9
    }
    //来源id
    var sourceId = ""
    //来源名字
    var sourceName = ""
    //观看时长
    var contentLength = 0.toLong()
    //是否完播
    var isComplete = false
}
