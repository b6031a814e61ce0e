/*
 * Implements the SDK's LoginCallback from two public fields the tests change at will. A null
 * cookie means logged out: getLoginInfo then returns null and isLogin returns false. gotoLogin
 * opens nothing and only counts calls in loginRequests.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.content.Context;

import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.LoginCallback;

/** The host's login as the game SDK tests set it: logged in with the cookie, or out; counts login requests. */
public class TestLogin implements LoginCallback {
    public String cookie;
    public int loginRequests;

    public TestLogin(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public LoginInfo getLoginInfo() {
        if (cookie == null) {
            return null;
        }
        LoginInfo info = new LoginInfo();
        info.setCookie(cookie);
        return info;
    }

    @Override
    public PublicUserInfo getPublicUserInfo() {
        return null;
    }

    @Override
    public void gotoLogin(Context context) {
        loginRequests++;
    }

    @Override
    public boolean isLogin() {
        return cookie != null;
    }
}
