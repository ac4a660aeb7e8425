/*
 * Static string helpers; formatCount and formatPhoneNum return input they cannot handle unchanged,
 * including null.
 */
package com.elledor.webtv.basiclib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 数量显示：一万及以上显示为“x.x万”。
     */
    public static String formatCount(String count) {
        long n;
        try {
            n = Long.parseLong(count.trim());
        } catch (Exception e) {
            return count;
        }
        // For example, 12345 gives 1.2万. Negative numbers are always below 10000 and print as they
        // are.
        return n < 10000 ? String.valueOf(n) : String.format("%.1f万", n / 10000f);
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 手机号中间四位显示为****。
     */
    public static String formatPhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on, so 12345678901 becomes
        // 123****8901.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
