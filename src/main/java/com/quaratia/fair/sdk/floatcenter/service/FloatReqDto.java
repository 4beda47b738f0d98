/*
 * Fields are public and written directly, as LocalDataUtils does; the getters only read them, and
 * there are no setters.
 */
package com.quaratia.fair.sdk.floatcenter.service;

/**
 * One item of the game center: its name, base64 icon, one line of text and the url it opens.
 */
public class FloatReqDto {
    public String name;
    public String icon;
    public String context;
    public String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getContext() {
        return context;
    }
}
