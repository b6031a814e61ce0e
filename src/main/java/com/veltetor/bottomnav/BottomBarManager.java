/*
 * Supplies the fixed bottom-bar items, each pairing a tab code with its title string, in the order
 * listed.
 */
package com.veltetor.bottomnav;

import com.veltetor.R;
import com.veltetor.bottomnav.model.BottomBarModel;

import java.util.Arrays;
import java.util.List;

/**
 * The items of the bottom bar, in their order.
 */
public class BottomBarManager {
    /**
     * Arrays.asList gives a fixed-size list shared by every caller: add or remove throw
     * UnsupportedOperationException, and a set call or a field change is seen everywhere.
     */
    private static final List<BottomBarModel.BottomItemData> ITEMS = Arrays.asList(
            new BottomBarModel.BottomItemData(2, R.string.home_tab_home),
            new BottomBarModel.BottomItemData(5, R.string.home_tab_news),
            new BottomBarModel.BottomItemData(4, R.string.home_tab_video),
            new BottomBarModel.BottomItemData(9, R.string.home_tab_game),
            new BottomBarModel.BottomItemData(12, R.string.home_tab_mine));

    public static List<BottomBarModel.BottomItemData> getBottomItems() {
        return ITEMS;
    }
}
