/*
 * Holds a user's public profile: nickname, photo and pass ID, the wx nickname and photo, a wx
 * authorization flag and a map of extra values. All members are plain getters and setters. The
 * string fields and the map start null, and the flag starts false.
 */
package com.galdetix.gamezonesdk.bean;

import java.util.Map;

/**
 * description:用户公开信息
 */

public class PublicUserInfo {

    /**
     * 用户昵称
     */
    private String nick;

    /**
     * 用户头像
     */
    private String profilePhoto;

    /**
     * 当前用户passId
     */
    private String passId;

    /**
     * 微信昵称
     */
    private String wxNick;

    /**
     * 微信头像
     */
    private String wxProfilePhoto;

    /**
     * setExtra stores the map reference it is given and getExtra returns that same reference, so
     * later changes the caller makes to the map show through here.
     */
    private Map<String, Object> extra;

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getNick() {
        return nick;
    }

    public String getPassId() {
        return passId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getWxNick() {
        return wxNick;
    }

    public void setWxNick(String wxNick) {
        this.wxNick = wxNick;
    }

    public String getWxProfilePhoto() {
        return wxProfilePhoto;
    }

    public void setWxProfilePhoto(String wxProfilePhoto) {
        this.wxProfilePhoto = wxProfilePhoto;
    }

    public boolean isWxAuthorize() {
        return isWxAuthorize;
    }

    public void setWxAuthorize(boolean wxAuthorize) {
        isWxAuthorize = wxAuthorize;
    }

    /**
     * Declared after its accessors; it stays false until setWxAuthorize is called.
     */
    private boolean isWxAuthorize;

    public Map<String,Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
