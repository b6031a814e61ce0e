/*
 * Holds process-wide SDK settings in static fields: the download directory, app version info, UI
 * config, a device info callback and an installer. Each field is null until its setter is called.
 * Every setter simply replaces the previous value, so the last call wins for all code that reads
 * these getters.
 */
package com.galdetix.gamezonesdk.bean;

import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.install.Installer;

/**
 * description:设置GameSDk的各种属性
 */
public class GameSDKConfig {
    private static String sDownloadDir;// 下载目录
    private static AppVersionInfo sAppVersionInfo;
    private static UIConfig sUiConfig;


    private static DeviceInfoCallback sDeviceCallback;
    private static Installer sInstaller;

    public static String getDownloadDir() {
        return sDownloadDir;
    }

    public static void setDownloadDir(String downloadDir) {
        GameSDKConfig.sDownloadDir = downloadDir;
    }

    public static AppVersionInfo getAppVersionInfo() {
        return sAppVersionInfo;
    }

    public static void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        GameSDKConfig.sAppVersionInfo = appVersionInfo;
    }
    /**
     * Returns null until setUiConfig has been called.
     */
    public static UIConfig getUiConfig() {
        return sUiConfig;
    }

    public static void setUiConfig(UIConfig uiConfig) {
        GameSDKConfig.sUiConfig = uiConfig;
    }

    public static DeviceInfoCallback getDeviceCallback() {
        return sDeviceCallback;
    }

    public static void setDeviceCallback(DeviceInfoCallback deviceCallback) {
        GameSDKConfig.sDeviceCallback = deviceCallback;
    }

    /**
     * Returns null until setInstaller has been called.
     */
    public static Installer getInstaller() {
        return sInstaller;
    }

    public static void setInstaller(Installer installer) {
        GameSDKConfig.sInstaller = installer;
    }
}
