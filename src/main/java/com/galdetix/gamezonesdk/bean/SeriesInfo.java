/*
 * Describes one game of a series: its name, code, link, icons and unlock tip, plus six integer
 * flags. Each judge method turns one flag into a boolean by comparing it with ENABLE.
 */
package com.galdetix.gamezonesdk.bean;

/**
 * 同系列游戏信息。标志位为 1 时开启
 */
public class SeriesInfo {
    /**
     * The single value treated as on, so any other stored number, such as 0 or 2, makes the
     * matching judge method return false.
     */
    private static final int ENABLE = 1;

    public String name;
    public String gameCode;
    public String link;
    public String iconUrl;
    public String selectIconUrl;
    public String unlockTip;

    public int isLock;
    public int isSeriesGame;
    public int isCurGameResident;
    public int isPreGameResident;
    public int isSwitchConfirm;
    public int isPreload;

    public boolean judgeLockStates() {
        return isLock == ENABLE;
    }

    public boolean judgeSeriesGame() {
        return isSeriesGame == ENABLE;
    }

    public boolean judgeGameResident() {
        return isCurGameResident == ENABLE;
    }

    public boolean judgePreGameResident() {
        return isPreGameResident == ENABLE;
    }

    public boolean judgeSwitchConfirm() {
        return isSwitchConfirm == ENABLE;
    }

    public boolean judgePreload() {
        return isPreload == ENABLE;
    }
}
