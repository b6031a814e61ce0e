package com.veltetor.homepages;

/**
 * The home page's layout figures.
 */
public class HomeConfig {
    /** Rows of site links the main area shows (set when it lays them out). */
    public static int navSiteRowCount = 2;
}
