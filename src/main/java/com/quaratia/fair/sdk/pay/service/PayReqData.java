/*
 * Flat order bean whose eleven fields are all strings, including price and quantity, so numbers
 * reach the JSON exactly as the caller formats them. The getters and setters do no checking or
 * conversion.
 */
package com.quaratia.fair.sdk.pay.service;

/**
 * The order that createFairOrder takes, sent as JSON.
 */
public class PayReqData {
    private String transactionId;
    private String goodsName;
    /**
     * A string, so text such as "6.00" is sent exactly as given; no rounding or unit change
     * happens here.
     */
    private String goodsPrice;
    /**
     * Also text, with no check that it is a positive whole number.
     */
    private String goodsNumber;
    private String goodsId;
    private String goodsCode;
    private String userId;
    /**
     * Fields that are never set stay null; whether they are sent as null or left out depends on
     * the JSON serializer's settings.
     */
    private String payNotifyUrl;
    private String payFrom;
    private String clientPayType;
    /**
     * Free-form text, passed along unchanged.
     */
    private String extra;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getClientPayType() {
        return clientPayType;
    }

    public void setClientPayType(String clientPayType) {
        this.clientPayType = clientPayType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
