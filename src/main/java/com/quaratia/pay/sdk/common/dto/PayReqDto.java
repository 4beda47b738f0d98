/*
 * Plain mutable bag of the fields that describe one pay request; nothing is validated or derived,
 * so unset strings stay null and the price stays 0.0.
 */
package com.quaratia.pay.sdk.common.dto;

public class PayReqDto {
    private String orderNo;//订单号
    /**
     * Kept as a double in yuan, e.g. 6.0 for six yuan; no rounding or range check is applied, so
     * zero and negative values are stored as given.
     */
    private double orderPrice;//金额（元）
    private String productName;//商品名称
    private String goodsId;
    /**
     * Only a getter is declared for this field in this class.
     */
    private String goodsCode;
    private String goodsNumber;
    private String notifyUrl;
    private String returnUrl;
    /**
     * remark and extra are opaque strings; no format is imposed on them here.
     */
    private String remark;
    private String channelCode;
    private String extra;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
