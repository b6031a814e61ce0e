/*
 * Receives the sign-in flow's result: every success, whatever its mobile, user or type, becomes
 * one empty LoginEvent on the app's bus for subscribers to act on.
 */
package com.veltetor.usercenter;

import com.usercenter2345.library1.model.User;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.utils.eventmodel.LoginEvent;

/**
 * Hears the result of a login started from the place named by its source tag; a success is posted
 * on the bus as a {@link LoginEvent}.
 */
public class UserLoginListener {
    protected final String source;

    public UserLoginListener(String source) {
        this.source = source;
    }

    protected void onLoginSuccess(String mobile, User user, int type) {
        BusProvider.getInstance().post(new LoginEvent());
    }
}
