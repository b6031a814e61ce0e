package com.veltetor.utils;

/**
 * Addresses and request data of the game zone and the home page's game-top bar.
 */
public class GameTopRequest {
    public static final String GAME_ZONE_URL = "https://gamezone.example/zone/index.html";
}
