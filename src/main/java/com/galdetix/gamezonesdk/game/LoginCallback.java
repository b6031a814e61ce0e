/*
 * Host-side login bridge: it tells whether the user is logged in, returns the login and public
 * user info, and opens the login flow from a given context.
 */
package com.galdetix.gamezonesdk.game;

import android.content.Context;

import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;

/**
 * 宿主提供登录信息与登录入口
 */
public interface LoginCallback {
    LoginInfo getLoginInfo();

    PublicUserInfo getPublicUserInfo();

    void gotoLogin(Context context);

    boolean isLogin();
}
