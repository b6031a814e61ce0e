/*
 * Carries one tab code as a public int from the poster to bus subscribers.
 */
package com.veltetor.homepages.model;

/**
 * Posted when a tab is shown; jumpType is its code (2 home, 3 browser, 4 short video, 5 news, 7 novel, 8 live,
 * 9 game, 11 task center, 12 my menu, 13 bridge page).
 */
public class HomeTabSwitchBusEvent {
    public int jumpType;

    public HomeTabSwitchBusEvent(int jumpType) {
        this.jumpType = jumpType;
    }
}
