package com.cynovel.statistics.models

/**
 * APP总体收藏日志
 */
class STCollectParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
    }

    /**
     * Type 2 identifies this log kind. It must not collide with other params' codes.
     */
    override fun generateType() = 2

    override fun generateName() = "APP收藏日志"

    //来源ID(资讯ID/频道ID/圈子ID/专题ID)
    var sourceId = ""
    //来源类型(1-圈子，2-频道 3-专题 4-直播资讯，5-点播资讯)
    var sourceType = ""
    //来源名称
    var sourceName = ""
    //操作类型 1：收藏 0：取消收藏
    var operationType = false
}
