/*
 * Read-only holder filled by Gson. Every field is a String, including type, which is compared as
 * text such as "6".
 */
package com.elledor.webtv.commonlib.entity.news;

/**
 * 新闻列表的一条（type区分样式，"6"为新趣汇卡片）。
 */
public class GlobalNewsBean {
    private String type;
    private String title;
    private String newsId;
    private String cover;
    private String catalogId;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getCover() {
        return cover;
    }

    public String getCatalogId() {
        return catalogId;
    }
}
