/*
 * Answers account questions by asking UserCenter for its current user on every call, so a sign-in
 * or sign-out is seen at once and nothing is cached here. A missing user reads as logged out, and
 * every getter then returns an empty string rather than null.
 */
package com.veltetor.account.manager;

import com.usercenter2345.library1.UserCenter;
import com.usercenter2345.library1.model.User;

/**
 * The browser's view of the signed-in account; empty strings while logged out.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return UserCenter.getInstance().getUser() != null;
    }

    public String getCookie() {
        // Each getter reads the user once and tests that same object, so a logout between the test
        // and the read cannot break it.
        User user = UserCenter.getInstance().getUser();
        return user == null ? "" : user.getCookie();
    }

    public String getNickname() {
        User user = UserCenter.getInstance().getUser();
        return user == null ? "" : user.getNickname();
    }

    public String getPassId() {
        User user = UserCenter.getInstance().getUser();
        return user == null ? "" : user.getPassId();
    }

    public String getAvatarUrl() {
        User user = UserCenter.getInstance().getUser();
        return user == null ? "" : user.getAvatarUrl();
    }
}
