/*
 * Shows and updates one progress notification for a download, under a fixed notification id and
 * the key its cache uses. The constructor fetches the NotificationManager and a builder; on
 * Android O and later it also registers a low-importance channel with lights, vibration and sound
 * off. showStartNotification posts the first notification and records the title, updateProgress
 * reposts it with a percentage and bar, and cancel removes it and drops this object from
 * DownloadNotificationCache. Without an Application at construction, no notification is ever
 * shown.
 */
package com.galdetix.gamezonesdk.game.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;

/**
 * 下载通知对象
 */
public class DownloadNotification {

    /**
     * User-visible name of the download channel.
     */
    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Passed to both notify and cancel; reusing it makes each updateProgress replace the earlier
     * notification instead of adding another.
     */
    private final int notificationId;

    /**
     * Cache key; cancel uses it to drop this object from DownloadNotificationCache.
     */
    private final String key;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder builder;

    /**
     * Set by showStartNotification; while still empty, updateProgress falls back to the generic
     * download title.
     */
    private String title;

    public DownloadNotification(int notificationId, String key) {
        this.notificationId = notificationId;
        this.key = key;
        init();
    }

    /**
     * 初始化信息
     */
    private void init() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return;
        }
        Object systemService = application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService instanceof NotificationManager) {
            notificationManager = (NotificationManager) systemService;
        }
        // The package name followed by "download", e.g. "com.example.appdownload", so each host
        // app gets its own channel.
        String channelId = application.getPackageName().concat("download");
        // Channels exist only from Android O; on earlier versions the builder ignores the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(application, channelId);
            NotificationChannel channel = new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // 关闭闪光灯
            channel.enableLights(false);
            // 关闭震动
            channel.enableVibration(false);
            channel.setSound(null, null);
            if (notificationManager != null) {
                // Creating a channel with an id that already exists does not add a second one.
                notificationManager.createNotificationChannel(channel);
            }
        }else{
            builder = new NotificationCompat.Builder(application, channelId);
        }
    }

    /**
     * Must run before updateProgress for this title to appear; does nothing if init produced no
     * builder.
     */
    public void showStartNotification(String title) {
        if(builder == null){
            return;
        }
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return;
        }
        this.title = title;
        builder.setSmallIcon(R.drawable.main_download_black_24dp);
        builder.setTicker(application.getString(R.string.agentweb_trickter));
        builder.setContentTitle(application.getString(R.string.agentweb_file_download));
        builder.setContentText(application.getString(R.string.agentweb_coming_soon_download));
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public void cancel(){
        if(notificationManager != null){
            notificationManager.cancel(notificationId);
        }
        // Runs even when the manager is null, so the next getOrCreate for this key builds a new
        // object with a new id.
        DownloadNotificationCache.remove(this);
    }

    public void updateProgress(int progress) {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return;
        }
        String titleText = TextUtils.isEmpty(title) ? application.getString(R.string.agentweb_file_download) : title;
        // Long titles keep their last 20 characters behind "...", so a 30-character name shows
        // characters 11 to 30.
        if(titleText.length() > 20){
            titleText = "..." + titleText.substring(titleText.length() - 20);
        }
        if(builder != null){
            builder.setContentTitle(titleText);
            builder.setContentText(application.getString(R.string.agentweb_current_downloading_progress, progress + "%"));
            // Max is 100, so progress is taken as a percentage; the text above shows the same
            // value, e.g. "45%".
            builder.setProgress(100, progress, false);
            Notification notification = builder.build();
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    public String getKey(){
        return key;
    }
}
