/*
 * Process-wide singleton that hands out notification ids. The AtomicInteger starts at 1000, so the
 * first nextId call returns 1001 and the next 1002, with no duplicates across threads.
 */
package com.galdetix.gamezonesdk.game.notification;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载通知id生成器，每个通知一个新id
 */
public class NotificationIdGenerator {
    private static final NotificationIdGenerator INSTANCE = new NotificationIdGenerator();

    private final AtomicInteger id = new AtomicInteger(1000);

    public static NotificationIdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return id.incrementAndGet();
    }
}
