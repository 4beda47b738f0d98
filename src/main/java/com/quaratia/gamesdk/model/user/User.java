/*
 * Holds one player's identifiers as plain mutable strings with no checks, so every field starts
 * null and can be overwritten at any time. Only userId, channelUserId and token can be read back;
 * the channel code, media channel code, app key and channel name are write-only in this class.
 */
package com.quaratia.gamesdk.model.user;

/**
 * A channel user: the platform's ids and token, and after the exchange the game server's userId.
 */
public class User {

    private String userId;
    private String channelUserId;
    private String token;
    private String channelCode;
    private String mediaChannelCode;
    private String appKey;
    private String channelName;

    public String getUserId() {
        return userId;
    }

    /**
     * Stored as given: null or an empty string replaces any earlier value without complaint.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setMediaChannelCode(String mediaChannelCode) {
        this.mediaChannelCode = mediaChannelCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
