/*
 * Returns a per-install device id: the first call stores a random UUID in private preferences, and
 * every later call reads that stored value back instead of making a new one.
 */
package com.cynovel.statistics.utils

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * 设备标识：首次生成后存入SharedPreferences，之后保持不变。
 */
object DeviceUtil {
    private const val SP_NAME = "statistics_device"
    private const val KEY_DEVICE_ID = "deviceId"

    fun generateDeviceId(app: Application): String {
        val sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sp.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }
}
