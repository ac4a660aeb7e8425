/*
 * Parses the text with the source pattern and then formats it with the target pattern. Each call
 * creates its own SimpleDateFormat objects, so no formatter is shared between calls or threads.
 */
package com.elledor.webtv.basiclib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 接口时间（yyyy-MM-dd HH:mm:ss）的显示格式；无法解析时原样返回。
 */
public class DateUtils {
    private static final String SOURCE = "yyyy-MM-dd HH:mm:ss";

    /** 2024-05-01 */
    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 2024-05-01 10:20 */
    public static String formatDateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat(SOURCE, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
