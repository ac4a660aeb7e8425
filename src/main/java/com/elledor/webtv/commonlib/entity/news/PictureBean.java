/*
 * Read-only holder filled by Gson. The field ID must match the JSON key exactly. content keeps the
 * images in the order the server sends them.
 */
package com.elledor.webtv.commonlib.entity.news;

import java.util.List;

/**
 * 图片新闻详情接口返回的data；content为图片列表，每张带说明文字。
 */
public class PictureBean {
    private String ID;
    private String title;
    private String summary;
    /** "1"为已收藏 */
    private String iscollect;
    private String writer;
    private String publishDate;
    private String referName;
    /**
     * Kept as a string, just as it is in NormalNewsBean.
     */
    private String hitCount;
    /**
     * Null when the JSON has no content field, so check for null before looping over it.
     */
    private List<ContentBean> content;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getIscollect() {
        return iscollect;
    }

    public String getWriter() {
        return writer;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getReferName() {
        return referName;
    }

    public String getHitCount() {
        return hitCount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One image: its path together with its caption text.
     */
    public static class ContentBean {
        private String filepath;
        private String info;

        /** 图片地址 */
        public String getFilepath() {
            return filepath;
        }

        /** 图片说明 */
        public String getInfo() {
            return info;
        }
    }
}
