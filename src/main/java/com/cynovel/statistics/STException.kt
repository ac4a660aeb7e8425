package com.cynovel.statistics

/**
 * 自定义异常类 for [StatisticsCore]
 * @property code Int
 */
class STException(val code: Int, msg: String) : Exception(msg) {
    /**
     * Codes are negative. -1xx means init is missing, -2xx an empty required field, and -3xx a
     * rejected param.
     */
    companion object {
        // 必须先调用SDKInit初始化SDK
        const val ERROR_INIT = -100

        // accessToken不能为空
        const val ERROR_TOKEN = -201

        // areaId不能为空
        const val ERROR_AREA_ID = -202

        // appVersion不能为空
        const val ERROR_APP_VERSION = -203

        // 参数错误，不能自行继承BaseParam进行数据写入
        const val ERROR_PARAM = -300
    }
}
