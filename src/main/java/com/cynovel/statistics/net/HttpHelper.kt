/*
 * Sends a batch of log records to the data center in one HTTPS POST. upload turns the JsonArray
 * into Gson JSON, Base64-encodes it as the data field of a JSON body, adds a Bearer token, and
 * parses the reply into HttpResponseModel. Only HTTP 200 returns true; failures inside the try are
 * logged and give false. The shared url defaults to DEFAULT_URL.
 */
package com.cynovel.statistics.net

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cynovel.statistics.utils.LogUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import javax.net.ssl.HttpsURLConnection

object HttpHelper {
    @Throws(IOException::class)
    fun upload(token: String, data: JsonArray):Boolean {
        // This runs outside the try, so an IOException here, or a ClassCastException for a
        // non-HTTPS url, reaches the caller.
        val net=URL(url).openConnection() as HttpsURLConnection
        try {
            val gson=Gson()
            val requestJson=JsonObject()
            requestJson.addProperty("data", Base64.encodeToString(gson.toJson(data).toByteArray(), Base64.DEFAULT))
            net.requestMethod = "POST"
            net.setRequestProperty("Content-Type","application/json")
            net.setRequestProperty("Authorization", "Bearer $token")
            net.doInput = true
            net.doOutput = true
            net.connect()
            val outPutStream=net.outputStream
            outPutStream.write(requestJson.toString().toByteArray())
            outPutStream.flush()
            val sb=StringBuilder()
            // For status 400 and above this throws, so those replies end in the catch rather than
            // the else branch.
            val inPutStream=net.inputStream
            BufferedReader(InputStreamReader(inPutStream)).apply {
                forEachLine {
                    sb.append(it)
                }
                close()
            }
            val response=gson.fromJson(sb.toString(),HttpResponseModel::class.java)
            if(net.responseCode == 200){
                LogUtil.info("日志上传成功: ${response.count}条")
                return true
            }else{
                LogUtil.error("日志上传失败:$sb")
            }
        }
        catch (ex: Exception)
        {
            LogUtil.error("日志上传失败:${ex.message}")
            LogUtil.debugLog("日志上传失败" ,ex)
        }
        finally {
            net.disconnect()
        }
        return false
    }

    // 数据中心地址为默认值；StatisticsHelper.init 取 InitConfig.uploadUrl 设入
    const val DEFAULT_URL = "https://data-center-api.example:36543/appevent/track"
    internal var url = DEFAULT_URL
}
