package com.cynovel.statistics

import android.app.Application
import com.cynovel.statistics.models.BaseParam
import com.cynovel.statistics.models.InitConfig
import com.cynovel.statistics.models.InitParam
import com.cynovel.statistics.utils.LogUtil

/**
 * 埋点core类，主要负责接收外部调用并传给内部[StatisticsHelper]处理，
 *
 */
object StatisticsCore {
    /**
     * sdk初始化
     * @param app Application 外部项目onCreate时的application对象
     * @param config InitConfig sdk配置参数
     * @param param InitParam 初始化参数
     */
    @JvmStatic
    fun SDKInit(app: Application, config: InitConfig, param: InitParam) {
        // Logging is switched first, so the messages from init follow the configured setting.
        LogUtil.setLogEnable(config.logEnable)
        StatisticsHelper.init(app, config, param)
    }

    /**
     * 记录写入
     * @param T : BaseParam 继承于BaseParam的数据类
     * @param param T
     */
    @JvmStatic
    fun <T : BaseParam> record(param: T) {
        // This throws STException unless SDKInit has completed with a valid config. The write
        // itself happens later on a background thread.
        StatisticsHelper.record(param)
    }
}
