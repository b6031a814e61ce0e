/*
 * A bus event that carries an integer reason for the home screen's parts to refresh.
 */
package com.veltetor.utils.eventmodel;

/**
 * Asks the home screen's parts to refresh; type 1: the home page was left.
 */
public class HomeRefreshEvent {
    public int type;

    public HomeRefreshEvent(int type) {
        this.type = type;
    }
}
