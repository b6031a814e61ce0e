/*
 * Response wrapper for a series game list, which sits nested at data.gameList.
 */
package com.galdetix.gamezonesdk.bean;

import java.util.ArrayList;

/**
 * 同系列游戏列表接口返回
 */
public class SeriesListModel {
    public Data data;

    public static class Data {
        public ArrayList<SeriesInfo> gameList;
    }
}
