/*
 * Holds the app configuration filled by Gson; the nested class keeps its lower-case name tabMenus
 * as it stands.
 */
package com.elledor.webtv.commonlib.entity.config;

import java.util.List;

/**
 * App的配置（启动时从appConfig接口取得，存在Hawk的"config"下）。
 */
public class AppConfigBean {
    /**
     * Gson maps fields by name, so the JSON key must be tabMenus; the list is null when the key is
     * absent.
     */
    private List<tabMenus> tabMenus;

    public List<tabMenus> getTabMenus() {
        return tabMenus;
    }

    /**
     * 首页的一个栏目（typeId为17的是屏蔽栏目）。
     */
    public static class tabMenus {
        private int typeId;
        private String title;

        public int getTypeId() {
            return typeId;
        }

        public String getTitle() {
            return title;
        }
    }
}
