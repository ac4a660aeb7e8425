/*
 * Basic-info log, type 991, tagged valid but not immediate; the phone brand comes from the device,
 * and the other fields start empty.
 */
package com.cynovel.statistics.models

import android.os.Build

/**
 * APP基本信息日志
 */
class STBasicParam : BaseParam() {
    init {
        limit = IParamLimit.KEY_VALID
    }

    override fun generateType() = 991

    override fun generateName() = "APP基本信息日志"

    var imei = ""
    /**
     * Read from Build.BRAND once, when the object is created.
     */
    internal var phoneType: String = Build.BRAND // 手机品牌
    var sex = ""
    var age = ""
    var phoneNumber = ""
}
