/*
 * Setup options: area id and access token are required, log printing is off, and the upload
 * address has a default unless changed.
 */
package com.cynovel.statistics.models

import com.cynovel.statistics.net.HttpHelper

class InitConfig(
    var areaId: String,
    var accessToken: String
) {
    /**
     * 是否打印log。
     */
    var logEnable = false

    /**
     * 日志上传地址，默认为数据中心。
     */
    var uploadUrl = HttpHelper.DEFAULT_URL
}
