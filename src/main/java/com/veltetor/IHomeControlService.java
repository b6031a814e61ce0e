package com.veltetor;

/**
 * The home screen's tab control, offered by BrowserActivity as the service "BrowserActivity_Homepage".
 */
public interface IHomeControlService {
    /** Shows the game-zone tab. */
    void showXqGameFragment();
}
