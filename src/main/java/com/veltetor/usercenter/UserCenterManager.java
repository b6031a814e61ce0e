/*
 * A singleton that starts the sign-in library's login and sends the library's success callback
 * straight to the given listener's onLoginSuccess.
 */
package com.veltetor.usercenter;

import com.usercenter2345.library1.UserCenter;

/**
 * Starts the sign-in service's login.
 */
public class UserCenterManager {
    private static final UserCenterManager INSTANCE = new UserCenterManager();

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    /** Opens the login; the listener hears of its success. */
    public void startLogin(boolean withAnimation, UserLoginListener listener) {
        UserCenter.getInstance().startLogin(listener::onLoginSuccess);
    }
}
