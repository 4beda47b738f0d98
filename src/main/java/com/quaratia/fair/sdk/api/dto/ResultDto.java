/*
 * GameSDK reads only message from a failed login. statusCode is a plain int that stays 0 until
 * set, and message and data stay null.
 */
package com.quaratia.fair.sdk.api.dto;

/**
 * 接口返回：statusCode 为 1 时成功，data 为 data 字段的 json
 */
public class ResultDto {

    private int statusCode;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
