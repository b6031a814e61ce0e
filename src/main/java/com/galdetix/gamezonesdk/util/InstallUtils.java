/*
 * Stores downloaded packages and hands them to the system installer. getDownloadDir picks a
 * "download" folder under app-private storage. installApk checks the file on the install
 * background thread, then launches the ACTION_VIEW intent built by buildInstallIntent. isValidApk
 * parses the archive, so only a file readable as a package with activities and signatures is
 * offered for install. getAvailableDataSpace reports free bytes on the data partition.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import com.galdetix.gamezonesdk.BackgroundRunner;
import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;

import java.io.File;

public class InstallUtils {

    /**
     * Returns null when the SDK has no Application, when no storage directory is available, or
     * when the folder cannot be created.
     */
    public static File getDownloadDir() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }

        File dir = application.getFilesDir();
        // External app storage is tried only when the internal files dir is null and external
        // storage is mounted.
        if (dir == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = application.getExternalFilesDir(null);
        }
        File resultDir = null;
        if (null != dir) {
            resultDir = new File(dir, "download");
            if (!resultDir.exists()) {
                // mkdirs returning false means the folder could not be made, so the caller gets
                // null instead of a path that does not exist.
                if (!resultDir.mkdirs()) {
                    resultDir = null;
                }
            }
        }
        return resultDir;
    }

    public static void installApk(final Context context, final File file) {
        if (null == file || !file.exists()) {
            return;
        }
        if (context == null) {
            return;
        }

        // Archive parsing and the launch run on the install thread; errors while building or
        // starting the intent are only logged.
        BackgroundRunner.runOnInstallThread(new Runnable() {
            @Override
            public void run() {
                if (isValidApk(file)) {
                    try {
                        Intent intent = buildInstallIntent(context, file);
                        if (intent == null) {
                            return;
                        }
                        // The FLAG_ACTIVITY_NEW_TASK set in buildInstallIntent lets this start
                        // from a non-Activity context.
                        context.startActivity(intent);
                    } catch (Throwable e) {
                        GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "install package error");
                    }
                }
            }
        });
    }

    public static long getAvailableDataSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both values are held as long before multiplying, so the product does not overflow int;
        // for example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000, which is
        // beyond int range.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    private static boolean isValidApk(File file) {
        if (file != null && file.exists()) {
            PackageInfo packageInfo;
            try {
                Application application = GameZoneSdk.getApplication();
                packageInfo = application.getPackageManager()
                        .getPackageArchiveInfo(file.getPath(),
                                PackageManager.GET_ACTIVITIES
                                        | PackageManager.GET_GIDS
                                        | PackageManager.GET_SIGNATURES);
                // An archive that parses but lacks activities or signatures is rejected. An
                // unparsable file gives a null packageInfo, whose dereference throws into the
                // catch, so the method returns false.
                if ((null != packageInfo.activities) && (null != packageInfo.signatures)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static Intent buildInstallIntent(Context context, File file) {
        if (context != null && file != null && file.exists()) {
            Uri uri;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".gamezone.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } else {
            return null;
        }

    }
}
