/*
 * Holds the game-top response as a list of GameTopModel entries under data.
 */
package com.veltetor.homepages.gametop;

import java.util.List;

/**
 * The game-top answer: the games to show.
 */
public class GameTopBean {
    public List<GameTopModel> data;
}
