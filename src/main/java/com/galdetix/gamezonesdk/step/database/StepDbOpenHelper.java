/*
 * Creates the step table the first time the database is opened. StepDao reads and writes this
 * table, using the column names in StepDbContract.
 */
package com.galdetix.gamezonesdk.step.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

class StepDbOpenHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "step";

    public StepDbOpenHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is filled in automatically. s, st, stf and sst are all NOT NULL, so an insert must
        // supply all four, as StepDao.insert does.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "s REAL NOT NULL, " +
                "st INTEGER NOT NULL, " +
                "stf INTEGER NOT NULL, " +
                "sst INTEGER NOT NULL" +
                ")";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
