/*
 * Stand-in for the sign-in SDK's user model: the account data the app reads after a login.
 */
package com.usercenter2345.library1.model;

public class User {
    private final String passId;
    private final String nickname;
    private final String avatarUrl;
    private final String cookie;

    public User(String passId, String nickname, String avatarUrl, String cookie) {
        this.passId = passId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.cookie = cookie;
    }

    public String getPassId() {
        return passId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCookie() {
        return cookie;
    }
}
