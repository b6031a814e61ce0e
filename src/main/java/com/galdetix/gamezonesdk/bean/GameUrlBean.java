/*
 * Game detail data from the server; judgeIsForceLogin returns true only when isForceLogin is
 * exactly 1.
 */
package com.galdetix.gamezonesdk.bean;

/**
 * 游戏详情：真实游戏地址、访客id与系列信息
 */
public class GameUrlBean {
    public String realGameUrl;
    public String visitorId;
    public SeriesInfo seriesInfo;
    public int isForceLogin;

    public boolean judgeIsForceLogin() {
        return isForceLogin == 1;
    }
}
