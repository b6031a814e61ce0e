/*
 * A single call that installs the file found at the given path.
 */
package com.galdetix.gamezonesdk.game.install;

/**
 * 安装器，宿主可通过 GameSDKConfig.setInstaller 替换
 */
public interface Installer {
    void install(String filePath);
}
