/*
 * Read-only holder filled by Gson; every value stays a String exactly as the server sent it.
 */
package com.elledor.webtv.commonlib.entity.news;

/**
 * 文章详情接口返回的data；content为正文HTML。
 */
public class NormalNewsBean {
    private String title;
    private String logo;
    private String summary;
    /**
     * Kept as unparsed text; no date handling happens here.
     */
    private String publishDate;
    private String hitCount;
    private String referName;
    private String writer;
    /**
     * Raw HTML; it is up to the page showing it to render it, for example in a WebView.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishDate() {
        return publishDate;
    }

    /** 点击数，原样显示 */
    public String getHitCount() {
        return hitCount;
    }

    public String getReferName() {
        return referName;
    }

    public String getWriter() {
        return writer;
    }

    public String getContent() {
        return content;
    }
}
