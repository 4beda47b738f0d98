package com.meituan.robust;

/**
 * Stand-in for Robust's Patch (com.meituan.robust, not served on Maven Central): the description of
 * one patch file, plain fields only.
 */
public class Patch {

    private String name;
    private String url;
    private String localPath;
    private String md5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
