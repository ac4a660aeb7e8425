/*
 * Read-only holder filled by Gson. status is a String, so it has to be compared with "2", not with
 * the number 2.
 */
package com.elledor.webtv.commonlib.entity.live;

/**
 * 全媒体直播列表的一项。status：2、6直播中，3已结束，7回看；isPsw为1时需要密码。
 */
public class TeleTextBean {
    private int id;
    private String title;
    /**
     * A string, displayed as given rather than parsed as a number.
     */
    private String hits;
    private String coverPic;
    private String status;
    private int isPsw;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHits() {
        return hits;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getStatus() {
        return status;
    }

    public int getIsPsw() {
        return isPsw;
    }
}
