/*
 * The game fills one purchase here and hands it to CommonGameSDK.pay. That method copies goodsId,
 * chargePointName, amount, count, customParam and callbackUrl into the Order it creates, then
 * writes the server's order number and notify url back into this same object before passing it to
 * the channel's PayManager.
 */
package com.quaratia.gamesdk.model.pay;

/**
 * One purchase as the game asks for it; orderNo and callbackUrl are replaced by the created order's.
 */
public class PayParams {

    private String goodsId;
    /**
     * Copied unchanged into Order.goodsPrice, with no unit conversion.
     */
    private double amount;
    /**
     * Any value the game sets is overwritten once the order is created.
     */
    private String orderNo;
    private int count;
    private String itemName;
    private String chargePointName;
    private String customParam;
    /**
     * Read once as the order's expandNotify, then replaced with the notify url the server returns.
     */
    private String callbackUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getChargePointName() {
        return chargePointName;
    }

    public void setChargePointName(String chargePointName) {
        this.chargePointName = chargePointName;
    }

    public String getCustomParam() {
        return customParam;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
