/*
 * Login/logout log, type 7, tagged valid; operateType defaults to 0, which means logout.
 */
package com.cynovel.statistics.models

/**
 * APP登录日志
 */
class STLoginParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
    }

    override fun generateType() = 7

    override fun generateName() = "登录/登出日志"

    //0=登出；1=登录
    var operateType = 0
}
