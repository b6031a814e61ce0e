/*
 * Carries login results: cookie, token and invite code, each null until set, plus a code fixed at
 * 200.
 */
package com.galdetix.gamezonesdk.bean;

/**
 * 用于用户信息的获取与使用
 * <p/>
 */
public class LoginInfo {

    /**
     * Starts at 200, and this class has no setter for it.
     */
    private int code = 200;

    private String cookie;

    private String token;

    /**
     * 邀请码
     */
    private String inviteCode;

    public int getCode() {
        return code;
    }

    public String getCookie() {
        return cookie;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getToken() {
        return token;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
