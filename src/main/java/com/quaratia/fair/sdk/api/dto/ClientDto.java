/*
 * Has the same statusCode and message as ResultDto, but data is a typed list instead of raw JSON
 * text. statusCode is 0 and the other fields are null until set.
 */
package com.quaratia.fair.sdk.api.dto;

import java.util.List;

/**
 * 渠道配置接口返回：data 为 key/value 列表
 */
public class ClientDto {

    private int statusCode;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can exist without a ClientDto. Each entry is one text key with its text
     * value, and the list keeps duplicate keys as separate entries.
     */
    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
