/*
 * Read-only holder filled by Gson by field name. The upper-case field ID must match the JSON key
 * exactly. Duration and the counts are strings, shown as given.
 */
package com.elledor.webtv.commonlib.entity.news;

import java.util.List;

/**
 * 小视频列表的一条：视频地址、封面、时长、播放数、评论数和标签。
 */
public class NewsBean {
    private String ID;
    private String title;
    private String logo;
    private String link;
    private String duration;
    private String clickCount;
    private String comment;
    /**
     * Null when the JSON has no tags field.
     */
    private List<Tag> tags;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public String getDuration() {
        return duration;
    }

    public String getClickCount() {
        return clickCount;
    }

    public String getComment() {
        return comment;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * A single label; only tagName is read from each tag object.
     */
    public static class Tag {
        private String tagName;

        public String getTagName() {
            return tagName;
        }
    }
}
