/*
 * Holds the bottom-bar item type; each BottomItemData pairs a tab code with the string resource of
 * its title.
 */
package com.veltetor.bottomnav.model;

/**
 * The bottom bar's items.
 */
public class BottomBarModel {

    public static class BottomItemData {
        /** The tab the item opens (a tab code, as in HomeTabSwitchBusEvent). */
        public int jumpType;
        public int titleRes;

        public BottomItemData(int jumpType, int titleRes) {
            this.jumpType = jumpType;
            this.titleRes = titleRes;
        }
    }
}
