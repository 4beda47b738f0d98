/*
 * Plain holder for a login answer: each field has a getter and a setter and nothing else, so any
 * checks on token, uid or certified happen in the code that fills or reads it.
 */
package com.quaratia.fair.sdk.api.dto.resp;

/**
 * 登录结果
 */
public class LoginRespDto {

    private String token;
    private String uid;
    private String phone;
    private String nickname;
    private String device;
    /**
     * A primitive long that defaults to 0, so an answer that never sets it reads as 0 rather than
     * null.
     */
    private long createDate;
    /**
     * Defaults to false until setCertified is called, and isCertified follows the boolean getter
     * naming.
     */
    private boolean certified;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }
}
