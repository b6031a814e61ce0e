/*
 * Response wrapper that carries the game detail in its data field.
 */
package com.galdetix.gamezonesdk.bean;

/**
 * 游戏详情接口返回
 */
public class GameUrlModel {
    public GameUrlBean data;
}
