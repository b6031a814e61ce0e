/*
 * Holds one game-top entry's texts, picture address, play count, game code and the JumpBean its
 * tap follows.
 */
package com.veltetor.homepages.gametop;

import com.veltetor.jump.JumpBean;

/**
 * One game of the game-top bar.
 */
public class GameTopModel {
    public String title;
    public String desc;
    public String picUrl;
    public long play_num;
    public String game_code;
    public JumpBean jump;
}
