/*
 * Comment log, type 3, tagged valid; it carries the source id, name and type and the comment text,
 * all empty strings by default.
 */
package com.cynovel.statistics.models

/**
 * APP评论日志
 */
class STCommentParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
    }

    override fun generateType() = 3

    override fun generateName() = "APP评论日志"

    //来源ID(资讯ID/帖子ID/专题ID)
    var sourceId = ""
    //来源名称/频道
    var sourceName = ""
    //来源类型
    var sourceType = ""
    //评论具体内容
    var commentDetail = ""
}
