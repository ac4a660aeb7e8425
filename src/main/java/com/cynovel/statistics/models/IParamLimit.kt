/*
 * Two string tags for a log parameter's limit mark, with a source-only annotation restricting
 * annotated values to them.
 */
package com.cynovel.statistics.models

import androidx.annotation.StringDef

/**
 * 日志参数的限制标记。
 */
interface IParamLimit {
    companion object {

        const val KEY_VALID = "valid"
        /**
         * Initial value in BaseParam; every subclass in these files switches to valid in its init
         * block.
         */
        const val KEY_DEFAULT = "default"
    }

    @StringDef(
        value = [IParamLimit.KEY_DEFAULT,
            IParamLimit.KEY_VALID]
    )
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class ParamLimit
}
