/*
 * Immutable result filled once by HttpUtils.execute: code is the HTTP status, or -1 with a null
 * body after a network failure.
 */
package com.quaratia.httputils.model;

/**
 * 一次请求的结果：响应体、状态码和说明
 */
public class Response<T> {

    private T body;
    private int code;
    private String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
