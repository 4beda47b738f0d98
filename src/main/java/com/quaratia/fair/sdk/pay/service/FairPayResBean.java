/*
 * Plain bean for the order-creation answer, holding a status code, a message and a nested DataBean
 * with the order number and notify url. Its getters and setters follow bean naming so that a JSON
 * mapper can fill it.
 */
package com.quaratia.fair.sdk.pay.service;

/**
 * The answer of createFairOrder; data is absent when the order was not created.
 */
public class FairPayResBean {
    /**
     * Defaults to 0 when the answer carries no status code.
     */
    private int statusCode;
    private String message;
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

    /**
     * Static nested, so it can be created without an outer FairPayResBean instance.
     */
    public static class DataBean {
        private String orderNum;
        private String notifyUrl;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }
    }
}
