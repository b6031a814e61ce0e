/*
 * Keeps at most one DownloadNotification per non-empty key in a static map, so repeated lookups
 * reuse one notification and id until cancel removes it.
 */
package com.galdetix.gamezonesdk.game.notification;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 下载消息通知缓存
 */
public class DownloadNotificationCache {

    private static final HashMap<String, DownloadNotification> CACHE = new HashMap<>();

    /**
     * Returns null for an empty key. The check and the insert share one lock, so two threads
     * asking for a new key get the same object.
     */
    public static DownloadNotification getOrCreate(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }else{
            synchronized (CACHE){
                if(CACHE.containsKey(key)){
                    return CACHE.get(key);
                }else {
                    DownloadNotification notification = new DownloadNotification(NotificationIdGenerator.getInstance().nextId(), key);
                    CACHE.put(key, notification);
                    return notification;
                }
            }
        }
    }

    public static void remove(DownloadNotification notification){
        if(notification == null){
            return;
        }
        synchronized (CACHE){
            CACHE.remove(notification.getKey());
        }
    }

}
