/*
 * Provides one shared installer that passes a downloaded package file to InstallUtils with the
 * SDK's application context. An empty path is ignored.
 */
package com.galdetix.gamezonesdk.game.install;

import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.InstallUtils;

import java.io.File;

public class GameInstaller implements Installer {
    private static volatile GameInstaller instance;

    private GameInstaller() {
    }

    public static GameInstaller getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads once it is set.
        if (instance == null) {
            synchronized (GameInstaller.class) {
                if (instance == null) {
                    instance = new GameInstaller();
                }
            }
        }
        return instance;
    }

    @Override
    public void install(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        InstallUtils.installApk(GameZoneSdk.getApplication(), new File(filePath));
    }
}
