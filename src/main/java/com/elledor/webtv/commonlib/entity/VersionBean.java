/*
 * Holds the version-check response filled by Gson. UpdateAPK asks for DataBean directly as the
 * callback type, so DataBean is what the data field is parsed into.
 */
package com.elledor.webtv.commonlib.entity;

/**
 * 版本检查接口返回的data。
 */
public class VersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The version number that UpdateAPK.showUpdate compares with the installed versionCode.
         */
        private int code;
        private int isForceUpgrade;
        private String name;
        private String url;
        private String detail;
        private String versionName;

        public int getCode() {
            return code;
        }

        public int getIsForceUpgrade() {
            return isForceUpgrade;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getDetail() {
            return detail;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
