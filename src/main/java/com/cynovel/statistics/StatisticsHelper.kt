/*
 * Takes records passed in by StatisticsCore, checks that the SDK is set up, and merges each record
 * with shared static fields and per-record dynamic fields into one JSON string. It stores that
 * string as a row in a Room database, then sends stored rows to the server in batches. init must
 * run before record, because it sets the application, config and static parameters that checkInit
 * and both runnables read. All database and network work is posted to one HandlerThread, so saves
 * and uploads run one at a time, in the order they were posted, after the calling thread has
 * returned.
 */
package com.cynovel.statistics

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.cynovel.statistics.db.RecordDb
import com.cynovel.statistics.db.RecordModel
import com.cynovel.statistics.models.BaseParam
import com.cynovel.statistics.models.CommonDynamicParam
import com.cynovel.statistics.models.CommonStaticParam
import com.cynovel.statistics.models.InitConfig
import com.cynovel.statistics.models.InitParam
import com.cynovel.statistics.models.STAppExitParam
import com.cynovel.statistics.models.STAppStartParam
import com.cynovel.statistics.net.HttpHelper
import com.cynovel.statistics.utils.LogUtil

/**
 * [StatisticsCore]的内部的核心实现类
 */
internal object StatisticsHelper {
    /**
     * A non-forced upload waits until at least 20 rows are stored, and each upload run sends at
     * most the first 100 rows returned by getAll.
     */
    private const val MIN_UPLOAD_COUNT = 20
    private const val MAX_UPLOAD_COUNT = 100

    // application对象
    lateinit var application: Application

    // 用户初始化传入的sdk配置参数
    private lateinit var initConfig: InitConfig

    // 数据库的公共字段,无需每次写入，记录到内存
    private lateinit var commonStaticParam: CommonStaticParam

    // 记录应用开启时间，用于计算耗时
    private var appStartTime = System.currentTimeMillis()

    // db懒加载初始化
    private val db: RecordDb by lazy {
        // Building the database needs the application, so the first access to db must come after
        // init. The first access happens inside a posted runnable, so the database is built on the
        // background thread.
        Room.databaseBuilder(application, RecordDb::class.java, "RecordDb").build()
    }

    // handlerThread: 子线程以存储数据
    internal val handlerThread: HandlerThread by lazy {
        val handlerThread = HandlerThread("StatisticsCore")
        handlerThread.start()
        handlerThread
    }
    private val handler: Handler by lazy {
        Handler(handlerThread.looper)
    }

    /**
     * 检查参数是否正确设置
     */
    private fun checkInit() {
        // The checks run in this order, and the first one that fails decides the error code. A
        // missing init is reported before an empty token, area or version.
        if (!::application.isInitialized || !::commonStaticParam.isInitialized || !::initConfig.isInitialized) {
            throw STException(STException.ERROR_INIT, "必须先调用SDKInit初始化SDK")
        }
        if (initConfig.accessToken.isEmpty()) {
            throw STException(STException.ERROR_TOKEN, "accessToken不能为空")
        }
        if (initConfig.areaId.isEmpty()) {
            throw STException(STException.ERROR_AREA_ID, "areaId不能为空")
        }
        if (commonStaticParam.appVersion.isEmpty()) {
            throw STException(STException.ERROR_APP_VERSION, "appVersion不能为空")
        }
    }

    /**
     * 处理外部填入的记录model,需要手动维护公共参数
     * @param param T 外部输入的记录model
     */
    private fun <T : BaseParam> handleParam(param: T) {
        if (param.limit() != "valid") {
            // 用户不能自行创建param进行数据写入
            throw STException(
                STException.ERROR_PARAM,
                "参数错误，不能自行继承BaseParam进行数据写入"
            )
        }
        // 特殊处理开启和关闭事件
        if (param is STAppStartParam) {
            // The start time is kept in milliseconds. If an exit record arrives with no start
            // record before it, the duration is measured from the moment this object was first
            // loaded.
            appStartTime = System.currentTimeMillis()
        } else if (param is STAppExitParam) {
            param.startTime = appStartTime
            // The duration is stored in whole seconds and rounded down, so an exit 125,900 ms
            // after start gives 125.
            param.timeLength = (System.currentTimeMillis() - appStartTime) / 1000L
        }
        // The save is posted before the upload, and the thread runs tasks in posting order, so the
        // new row is already stored when the upload counts rows.
        saveToDB(param)
        upload(param.immediate, false)
    }

    /**
     * 写入数据库
     */
    private fun <T : BaseParam> saveToDB(param: T) {
        handler.post(SaveDBRunnable(param))
    }

    /**
     * 上传
     */
    private fun upload(force: Boolean, delete: Boolean) {
        handler.post(UploadRunnable(force, delete))
    }

    /**
     * SDK初始化
     */
    fun init(app: Application, config: InitConfig, param: InitParam) {
        this.application = app
        this.initConfig = config
        commonStaticParam = CommonStaticParam(config, param)
        // The fields are assigned before the check. If the check throws, they stay set, and every
        // later record call fails the same check again.
        checkInit()
        LogUtil.debugLog("common param",commonStaticParam)
        LogUtil.info("SDKInit Success")
        HttpHelper.url = config.uploadUrl
        // Because delete is true here, any stored rows sent during init are removed even if the
        // server call returns false.
        upload(force = true, delete = true) // 初始化强制尝试上传一次
    }

    /**
     * 记录
     */
    fun <T : BaseParam> record(param: T) {
        checkInit()
        handleParam(param)
    }

    /**
     * 存放至数据库
     */
    private class SaveDBRunnable<T : BaseParam>(private val param: T) : Runnable {
        override fun run() {
            try {
                val gson = Gson()
                val jsonObject = gson.toJsonTree(param).asJsonObject
                val staticJsonObject = gson.toJsonTree(commonStaticParam).asJsonObject
                // JsonObject.add replaces an existing key. A static field therefore overrides a
                // record field of the same name, and a dynamic field overrides both.
                staticJsonObject.asMap().forEach { entry ->
                    jsonObject.add(entry.key, entry.value)
                }
                val dynamicJsonObject = gson.toJsonTree(CommonDynamicParam(param)).asJsonObject
                dynamicJsonObject.asMap().forEach { entry ->
                    jsonObject.add(entry.key, entry.value)
                }
                val finalContent = jsonObject.toString()
                db.recordDao().insert(RecordModel(0, finalContent))
                LogUtil.info("${param.generateName()}日志写入成功: $finalContent")
            } catch (exception: Exception) {
                LogUtil.info("${param.generateName()}日志写入失败: ${exception.message}")
                LogUtil.debugLog("缓存埋点日志失败",exception)
            }
        }
    }

    /**
     * 将数据库数据上传至服务器
     */
    private class UploadRunnable(private val force: Boolean, private val deleteWhenFailed: Boolean) :
        Runnable {
        override fun run() {
            try {
                val modelList = if (force) {
                    db.recordDao().getAll()
                } else {
                    // With 19 stored rows and a non-immediate record, this returns null and
                    // nothing is sent until a later record brings the count to 20.
                    if (db.recordDao().count() >= MIN_UPLOAD_COUNT) {
                        db.recordDao().getAll()
                    } else null
                }
                val uploadList =
                    if (modelList.isNullOrEmpty()) {
                        null
                    } else {
                        if (modelList.size > MAX_UPLOAD_COUNT) {
                            // With 250 stored rows, one run sends the first 100 and leaves 150. A
                            // second run happens only on a later upload call.
                            modelList.subList(0, MAX_UPLOAD_COUNT)
                        } else {
                            modelList
                        }
                    }
                if (!uploadList.isNullOrEmpty()) {
                    val jsonArray = JsonArray()
                    uploadList.forEach { recordModel ->
                        val jsonElement = JsonParser.parseString(recordModel.content)
                        jsonArray.add(jsonElement)
                    }
                    val success = HttpHelper.upload(initConfig.accessToken, jsonArray)
                    // With deleteWhenFailed set, the sent records are dropped even when the upload
                    // call returns false; records beyond MAX_UPLOAD_COUNT stay for the next upload.
                    if (success || deleteWhenFailed) {
                        // 上传成功或要求失败时也删除已发送的记录
                        db.recordDao().delete(uploadList)
                    }
                }
            } catch (exception: Exception) {
                // If the parse or upload throws, the delete is skipped and the rows stay stored
                // for a later upload.
                LogUtil.info("日志上传失败: ${exception.message}")
                LogUtil.debugLog("上传埋点日志失败",exception)
            }
        }
    }
}
