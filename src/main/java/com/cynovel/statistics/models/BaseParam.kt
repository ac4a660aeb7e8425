/*
 * Base for every log parameter: each subclass supplies a type code and a display name, and shares
 * the user id, the immediate flag and the limit tag.
 */
package com.cynovel.statistics.models

/**
 * json字符串的所有参数。
 */
abstract class BaseParam {
    var userId: String = ""
    var immediate: Boolean = false

    /**
     * 日志的限制标记，取值见 [IParamLimit]。
     */
    @IParamLimit.ParamLimit
    @Transient
    internal var limit = IParamLimit.KEY_DEFAULT

    /**
     * 日志类型，代表不同日志。
     */
    abstract fun generateType(): Int

    /**
     * 根据type获取命名
     */
    abstract fun generateName(): String

    /**
     * Getter and setter for the limit tag, usable only inside the module.
     */
    internal fun limit() = limit

    internal fun limit(@IParamLimit.ParamLimit limit: String) {
        this.limit = limit
    }
}
