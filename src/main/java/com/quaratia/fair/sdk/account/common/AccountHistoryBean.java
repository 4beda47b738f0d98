/*
 * A plain record of one saved login that DatabaseManager writes and reads row by row, and that
 * SwitchAccountDialog lists by account. Every field starts null or zero until set.
 */
package com.quaratia.fair.sdk.account.common;

/**
 * 登录过的账号记录
 */
public class AccountHistoryBean {

    private String account; // 手机号
    private String token; // 登录token
    /**
     * SwitchAccountDialog passes this value, together with account, to AccountAction.switchAccount
     * when the entry is picked.
     */
    private String password;
    private String uid;
    private String loginTime;
    /**
     * Stored as an integer column, whereas loginTime is text and rows are sorted by it as text,
     * newest first.
     */
    private int loginNum;

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getLoginTime() { return loginTime; }

    public void setLoginTime(String loginTime) { this.loginTime = loginTime; }

    public int getLoginNum() { return loginNum; }

    public void setLoginNum(int loginNum) { this.loginNum = loginNum; }
}
