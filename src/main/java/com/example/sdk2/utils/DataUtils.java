/*
 * Static helpers for an HTTP client built on OkHttp and Gson: they turn maps and objects into
 * `RequestBody` values (form parts, multipart parts, JSON) and format numbers for display. Both
 * distance methods turn degree inputs into radians, work out a length in meters, and pass it to
 * `formatDistance`, which picks meters or kilometers. The other helpers are a price ratio, a MIME
 * lookup by file name, and an alpha-to-hex table. No state changes after class load.
 */
package com.example.sdk2.utils;

import com.google.gson.Gson;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DataUtils {
    //计算距离时的常量
    private static double PI = 3.14159265359;
    private static double TWO_PI = 6.28318530712;
    /**
     * Degrees-to-radians factor, PI/180.
     */
    private static double DEG_TO_RAD = 0.01745329252;
    /**
     * Earth radius in meters, the unit `formatDistance` assumes.
     */
    private static double EARTH_RADIUS = 6370693.5;

    /**
     * 返回整数(int)比例。如50:30(元/份) = 16.0
     * @param price
     * @param num
     * @return
     */
    public static String formatRatio(double price,double num){
        // A zero on either side returns "0", so a zero `num` never reaches the division.
        if(price==0 || num==0)
            return "0";
        // Truncates twice: 50/30*100 = 166.66 becomes int 166, and integer /10 gives 16, so the
        // result is "16.0". Only one decimal shows, and it is always 0.
        return ((float)((int)(price/num*100)/10))+"";
    }


    //================将Map<String,String>转成Map<String,RequestBody>==================

    /**
     * 构建Form到RequestBody类型
     * @param map
     * @return
     */
    public static Map<String, RequestBody> toFormRequestBodies(Map<String,String> map){
        Map<String, RequestBody> params=new HashMap<>();
        for (String key:map.keySet()) {
            // A null value is sent as an empty string, so the key still gets a part.
            params.put(key,RequestBody.create(MediaType.parse("multipart/form-data"), map.get(key)==null?"":map.get(key)));
        }
        return params;
    }

    /**
     * 构建Multipart类型的数据
     * @param map
     * @return
     */
    public static Map<String, RequestBody> toMultipartRequestBodies(Map<String,Object> map){
        Map<String, RequestBody> params=new HashMap<>();
        // Only `File` and `String` values become parts; null values and other types add no entry.
        for (String key:map.keySet()) {
            if(map.get(key) instanceof File) {//File类型的值
                params.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), (File)map.get(key)));
            }else if(map.get(key) instanceof String){//String类型的值
                params.put(key,RequestBody.create(MediaType.parse("multipart/form-data"), map.get(key)==null?"":(String)map.get(key)));
            }
        }
        return params;
    }

    //=============计算两个坐标之间的距离=================
    /**
     * 以地球半径为球体计算距离
     * @param lon1 当前位置的经度
     * @param lat1 当前位置的纬度
     * @param lon2 要到的位置经度
     * @param lat2 要到的位置纬度
     * @return 距离以标识
     */
    public static String getGreatCircleDistance(double lon1, double lat1, double lon2, double lat2){
        lat1 *= DEG_TO_RAD;
        lat2 *= DEG_TO_RAD;
        lon1 *= DEG_TO_RAD;
        lon2 *= DEG_TO_RAD;
        // Spherical law of cosines: cx is the cosine of the central angle between the two points.
        double cx = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2);
        // Rounding can push cx just past ±1, and `Math.acos` would then return NaN, so it is
        // clamped.
        if(cx > 1){
            cx = 1;
        }else if(cx < -1){
            cx = -1;
        }
        return formatDistance(EARTH_RADIUS * Math.acos(cx));

    }

    /**
     * 获取指定文件文件类型
     * @param sPath 完整的文件路径
     * @return 文件类型字符串，一般使用文件后缀来识别 例如"image/jpeg"
     */
    public static String getMimeType(String sPath) {
        // Stays "" when the file does not exist. For an existing file with an extension the table
        // does not know, `getContentTypeFor` may return null.
        String type = "";
        File file = new File(sPath);
        if (file.exists()) {
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            type = fileNameMap.getContentTypeFor(file.getName());
        }
        return type;

    }

    /**
     * 以地理平面计算两个点之间的距离
     *
     * @param lon1 起点经度
     * @param lat1 起点纬度
     * @param lon2 终点经度
     * @param lat2 终点纬度
     * @return 距离 米
     */
    public static String getPlanarDistance(double lon1, double lat1, double lon2, double lat2){
        lat1 *= DEG_TO_RAD;
        lat2 *= DEG_TO_RAD;
        lon1 *= DEG_TO_RAD;
        lon2 *= DEG_TO_RAD;
        double dLon = lon1 - lon2;
        // A longitude difference beyond ±PI is adjusted by TWO_PI before it is scaled into meters.
        if(dLon > PI){
            dLon = TWO_PI - dLon;
        }else if(dLon < -PI){
            dLon += TWO_PI;
        }
        // Flat approximation: the east-west span is shortened by the cosine of the start latitude,
        // the north-south span is the latitude difference, and the two are joined by Pythagoras.
        double dX = EARTH_RADIUS * Math.cos(lat1) * dLon;
        double dY = EARTH_RADIUS * (lat1 - lat2);
        return formatDistance(Math.sqrt(dX * dX + dY * dY));
    }

    /**
     * 米转千米，两位小数位
     */
    private static String formatDistance(double distance) {
        boolean unit = false;
        // From 1000 up the value is shown in kilometers: 1234.5 becomes "1.23千米", while 850.456
        // becomes "850.46米".
        if(distance >= 1000){
            distance = distance / 1000;
            unit = true;
        }
        // The ".00" pattern forces two decimals and no leading zero, so 0.5 prints as ".50米".
        DecimalFormat format = new DecimalFormat(".00");
        return format.format(distance) + (unit ? "千米" : "米");
    }

    /**
     * 透明度转成16进制
     * @param alpha 透明度
     * @return
     */
    public static String getAlphaHex(int alpha){
        // Buckets are ten wide and include the lower bound, checked from 80–89 downward: 85 gives
        // "E6", 10 gives "33", any value under 10 (negatives too) gives "11", and 90 or more gives
        // "F2".
        return alpha<90 && alpha>=80? "E6"
                :alpha<80 && alpha>=70?"CC"
                :alpha<70 && alpha>=60?"B3"
                :alpha<60 && alpha>=50?"99"
                :alpha<50 && alpha>=40?"80"
                :alpha<40 && alpha>=30?"66"
                :alpha<30 && alpha>=20?"4D"
                :alpha<20 && alpha>=10?"33"
                :alpha<10 ?"11"
                        :alpha>=90?"F2"
                        :"00";

    }

    /**
     * 将对象转成Json文本
     * @param object
     * @return
     */
    public static String toJson2(Object object){
        // A new Gson instance is made on every call.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 请求BODY构建请求数据
     * @param object
     * @return
     */
    public static RequestBody toJsonRequestBody(Object object){
        String json= toJson2(object);
        // The JSON is sent with a UTF-8 JSON content type.
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),json);
    }
}
