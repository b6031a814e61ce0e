/*
 * Stand-in for the sign-in service (not rebuilt): it holds the signed-in user. It starts logged out; a login
 * page it is asked to show shows nothing and waits, and only a caller's own login(User) call signs a user in
 * and answers the waiting login request.
 */
package com.usercenter2345.library1;

import com.usercenter2345.library1.model.User;

public class UserCenter {

    public interface LoginCallback {
        void onLoginSuccess(String mobile, User user, int type);
    }

    private static final UserCenter INSTANCE = new UserCenter();
    private User user;
    private LoginCallback pending;

    public static UserCenter getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser() {
        return user;
    }

    /** Asks for the login page; the callback hears of the next login. */
    public synchronized void startLogin(LoginCallback callback) {
        pending = callback;
    }

    public void login(User user) {
        LoginCallback callback;
        synchronized (this) {
            this.user = user;
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onLoginSuccess("", user, 0);
        }
    }

    public synchronized void logout() {
        user = null;
    }
}
