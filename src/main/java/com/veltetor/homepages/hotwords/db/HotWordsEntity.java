/*
 * Holds one hot-word row with its id, its text and two flags kept as ints.
 */
package com.veltetor.homepages.hotwords.db;

/**
 * A hot word for the search bar. display: 0 shows it; isStatistics: 1 counts its showing.
 */
public class HotWordsEntity {
    public String _id;
    public String title;
    public int display;
    public int isStatistics;

    public String get_id() {
        return _id;
    }

    public int getDisplay() {
        return display;
    }
}
