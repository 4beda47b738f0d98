/*
 * Request body for creating a game order, filled only by CommonGameSDK.pay. The channel code,
 * media channel code and app key come from Constants; the user id comes from the stored user; the
 * role and zone come from ExtData; and the goods fields come from PayParams. Numeric fields hold 0
 * and string fields hold null until set.
 */
package com.quaratia.gamesdk.model.pay.order;

/**
 * The order posted to /api/deal/order/createOrder.
 */
public class Order {

    /**
     * Taken from Constants.CHANNEL_ID.
     */
    private String channelCode;
    /**
     * The stored user's id at the time pay runs.
     */
    private String userId;
    private String appkey;
    /**
     * Taken from ExtData, so it is null if no role data was reported.
     */
    private String roleId;
    private String goodsName;
    /**
     * PayParams.amount copied unchanged.
     */
    private double goodsPrice;
    /**
     * Taken from PayParams.customParam.
     */
    private String pushInfo;
    /**
     * Taken from PayParams.count.
     */
    private int goodsNumber;
    /**
     * Holds ExtData's zoneId, not a separate group value.
     */
    private String groupId;
    /**
     * Taken from PayParams.goodsId.
     */
    private String goodsCode;
    /**
     * Taken from Constants.MEDIA_CHANNEL_CODE.
     */
    private String mediaChannelCode;
    /**
     * The game's own callbackUrl. The notify url the server returns replaces it only in PayParams.
     */
    private String expandNotify;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getMediaChannelCode() {
        return mediaChannelCode;
    }

    public void setMediaChannelCode(String mediaChannelCode) {
        this.mediaChannelCode = mediaChannelCode;
    }

    public String getExpandNotify() {
        return expandNotify;
    }

    public void setExpandNotify(String expandNotify) {
        this.expandNotify = expandNotify;
    }
}
