/*
 * Allowed network type strings, plus a source-only annotation that lets lint check that annotated
 * functions, fields and parameters use only these values.
 */
package com.cynovel.statistics.models

import androidx.annotation.StringDef

interface INetType {
    companion object {

        const val TYPE_WIFI = "WiFi"
        const val TYPE_2G = "2G"
        const val TYPE_3G = "3G"
        const val TYPE_4G = "4G"
        const val TYPE_5G = "5G"
        /**
         * Default for InitParam.netType until a real network type is assigned.
         */
        const val TYPE_UNKNOWN = "UNKNOWN"
    }

    @StringDef(
        value = [INetType.TYPE_WIFI,
            INetType.TYPE_2G,
            INetType.TYPE_3G,
            INetType.TYPE_4G,
            INetType.TYPE_5G,
            INetType.TYPE_UNKNOWN]
    )
    /**
     * Source retention: the annotation serves compile-time checks only and is absent at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class NetType
}
