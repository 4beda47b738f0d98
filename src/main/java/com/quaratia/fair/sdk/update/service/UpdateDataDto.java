/*
 * Receives the update-check body that UpdateManager parses with fastjson. A non-null data.apkPath
 * marks a new version for autoUpdate, and checkUpdate compares statusCode with Keys.KEY_SUCCESS.
 */
package com.quaratia.fair.sdk.update.service;

/**
 * 检查更新接口返回：有新版本时 data 带 apkPath
 */
public class UpdateDataDto {

    /**
     * Only checkUpdate looks at this. autoUpdate ignores it and goes by apkPath alone.
     */
    private int statusCode;
    private String message;
    /**
     * When this or its apkPath is null, autoUpdate does nothing.
     */
    private DataBean data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a string, as the server sends it.
         */
        private String versionCode;
        /**
         * Appended to the dialog title "发现新版本". A null value gives the bare title.
         */
        private String versionName;
        private String apkPath;
        private String detail;
        /**
         * When true, the dialog's cancel button reads 退出游戏 instead of 以后再说.
         */
        private boolean forced;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getApkPath() {
            return apkPath;
        }

        public void setApkPath(String apkPath) {
            this.apkPath = apkPath;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public boolean isForced() {
            return forced;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }
    }
}
