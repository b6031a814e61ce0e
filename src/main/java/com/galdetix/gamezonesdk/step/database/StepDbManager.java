/*
 * Holds one StepDbOpenHelper for step.db at schema version 1 for the whole process. The writable
 * database is opened on first use and the same object is then returned for every later call. Only
 * the context passed on the first getInstance call is used; later contexts are ignored.
 */
package com.galdetix.gamezonesdk.step.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 步数数据库管理
 */
class StepDbManager {

    private static final String DB_NAME = "step.db";

    @SuppressLint("StaticFieldLeak")
    private volatile static StepDbManager instance;

    private SQLiteDatabase database;
    private StepDbOpenHelper helper;

    public static StepDbManager getInstance(Context context) {

        // Double-checked locking with the volatile field, so only one manager is ever built.
        if (instance == null)
            synchronized (StepDbManager.class) {
                if (instance == null)
                    instance = new StepDbManager(context);
            }

        return instance;
    }

    private StepDbManager(Context context) {
        helper = new StepDbOpenHelper(context, DB_NAME, null, 1);
    }

    SQLiteDatabase getWritableDb() {
        // Opens the database once and keeps it, so later callers skip the helper and share one
        // connection.
        if (database == null)
            database = helper.getWritableDatabase();

        return database;
    }

}
