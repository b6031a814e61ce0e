/*
 * Reads and writes the SQLite table named in StepDbContract through the single database held by
 * StepDbManager. That manager is created with StepManager's context, so StepManager.init must run
 * first. Inserts and deletes take a lock on the class and run inside a transaction; every write
 * ends its transaction in endTransactionQuietly. Queries build numeric WHERE clauses on the st
 * start time and sst columns and turn rows into StepInfoBaseEntity or StepInfoEntity objects.
 * Errors are printed and reported as -1, null, or the rows read so far.
 */
package com.galdetix.gamezonesdk.step.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galdetix.gamezonesdk.step.StepManager;
import com.galdetix.gamezonesdk.step.bean.StepInfoBaseEntity;
import com.galdetix.gamezonesdk.step.bean.StepInfoEntity;
import com.galdetix.gamezonesdk.step.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 步数数据库操作
 */
public class StepDao implements IStepDao{

    /**
     * Query modes for query(String, int, int): this one selects one calendar day with no ORDER BY
     * clause.
     */
    private static final int MODE_DAY = 0;
    /**
     * One calendar day, newest start time first.
     */
    private static final int MODE_DAY_DESC = 1;
    /**
     * Everything from the start of the given day onward, newest first.
     */
    private static final int MODE_FROM_DESC = 2;
    /**
     * Counts rows whose st lies in the half-open range from startTime to endTime, so back-to-back
     * ranges never count the same row twice. Returns -1 on any error.
     */
    public long countBetween(long startTime, long endTime) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDbHelper().getWritableDb();
            String where = "st>=" + startTime + " AND st<" + endTime;
            cursor = db.rawQuery("SELECT count(id) FROM step WHERE " + where, null);
            // A count query always returns exactly one row, so moving to the first row is enough.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }

    /**
     * Keeps the last interval days, today included. For example, with interval 7 and today the
     * 10th, the calendar moves back 6 days to the 4th and is cleared to midnight, so rows starting
     * before midnight of the 4th are deleted and the 4th to the 10th stay. With interval 1, only
     * today's rows stay.
     */
    @Override
    public  int delete(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -(interval - 1));
        DateUtils.clearTime(calendar);
        // Locks the same class object as insert, so a delete and an insert never run their
        // transactions at the same time.
        synchronized (StepDao.class) {
            SQLiteDatabase db = null;
            try {
                db = getDbHelper().getWritableDb();
                db.beginTransaction();
                int row = db.delete(StepDbContract.TABLE_NAME, "st<" + calendar.getTimeInMillis(), null);
                db.setTransactionSuccessful();
                return row;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            } finally {
                // If setTransactionSuccessful was not reached, ending the transaction rolls the
                // delete back.
                endTransactionQuietly(db);
            }
        }
    }

    @Override
    public StepDbManager getDbHelper() {
        // The context is null until StepManager.init runs.
        return StepDbManager.getInstance(StepManager.getInstance().getContext());
    }

    @Override
     public  long insert(StepInfoEntity item) {
        // A null item returns -1 without opening the database.
        if (item == null) return -1;

        synchronized (StepDao.class) {
            SQLiteDatabase db = null;
            try {
                db = getDbHelper().getWritableDb();
                db.beginTransaction();

                ContentValues values = new ContentValues();
                values.put(StepDbContract.Columns.COLUMN_STEPS, item.s);
                values.put(StepDbContract.Columns.COLUMN_START_TIME, item.st);
                values.put(StepDbContract.Columns.COLUMN_SST, item.sst);
                // The table declares stf NOT NULL, so it has to be written on insert. update
                // leaves it unchanged.
                values.put(StepDbContract.Columns.COLUMN_STF, item.stf);


                // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value
                // is returned to the caller as it is.
                long rowId = db.insert(StepDbContract.TABLE_NAME, null, values);
                db.setTransactionSuccessful();
                return rowId;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                endTransactionQuietly(db);
            }
        }

        return -1;
    }

    @Override
    @Nullable
      public  List<StepInfoBaseEntity> query(String date, int limit, int mode) {
        // The date must be in yyyy-MM-dd form and is turned into local midnight. A null or
        // unreadable string returns null.
        Calendar c = DateUtils.parseDate(date);
        if (c == null) return null;

        List<StepInfoBaseEntity> items = new ArrayList<>();
        long st = c.getTimeInMillis();
        String select = null;
        String orderBy = null;

        // With a mode other than the three constants, select and orderBy stay null, which reads
        // every row in database order.
        if (mode == MODE_DAY || mode == MODE_DAY_DESC) {
            // 基于一天的数据
            c.add(Calendar.DAY_OF_YEAR, 1);
            // For MODE_DAY and day D, rows are selected from midnight of D up to, but not
            // including, midnight of D+1.
            long et = c.getTimeInMillis();
            select = "st>=" + st + " AND st<" + et;
            // An empty orderBy adds no ORDER BY clause, so MODE_DAY rows come back in database
            // order.
            orderBy = mode == MODE_DAY_DESC ? "st DESC" : "";
        } else if (mode == MODE_FROM_DESC) {
            // 基于从指定时间向前检索的数据
            select = "st>=" + st;
            orderBy = "st DESC";
        }

        // A null limit means no LIMIT clause. Any other value, including 0, is passed through.
        String l = limit == -1 ? null : String.valueOf(limit);

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDbHelper().getWritableDb();

            cursor = db.query(StepDbContract.TABLE_NAME, new String[]{
                            StepDbContract.Columns.COLUMN_ID, StepDbContract.Columns.COLUMN_STEPS,
                            StepDbContract.Columns.COLUMN_START_TIME, StepDbContract.Columns.COLUMN_SST
                    },
                    select, null, null, null,
                    orderBy, l);
            if (cursor == null) return null;

            // Each row becomes a StepInfoBaseEntity holding only the step count, start time and
            // sst.
            while (cursor.moveToNext()) {
                cursor.getLong(0);
                float s = cursor.getFloat(1);
                long startTime = cursor.getLong(2);
                long sst = cursor.getLong(3);
                StepInfoBaseEntity i = new StepInfoBaseEntity();
                i.s = s;
                i.st = startTime;
                i.sst = sst;
                items.add(i);
            }
        } catch (Exception e) {
            // On an error the list read so far is returned, not null.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return items;
    }

    /**
     * Updates the row with the item's id, rewriting s, st and sst. A null item throws inside the
     * try and gives -1.
     */
    @Override
    public  int update(StepInfoEntity item) {
        int result = -1;
        SQLiteDatabase db = null;

        try {
            ContentValues values = new ContentValues();
            values.put(StepDbContract.Columns.COLUMN_STEPS, item.s);
            values.put(StepDbContract.Columns.COLUMN_START_TIME, item.st);
            values.put(StepDbContract.Columns.COLUMN_SST, item.sst);

            db = getDbHelper().getWritableDb();
            db.beginTransaction();
            // Returns the number of rows changed, which is 0 when no row has that id.
            result = db.update(StepDbContract.TABLE_NAME, values, "id=?", new String[]{String.valueOf(item.id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endTransactionQuietly(db);
        }

        return result;
    }

    /**
     * 查询数据
     *
     * @param timeFrom     开始时间.
     * @param timeTo       结束时间.
     * @param bootTimeFrom 开机时长起点.
     * @param bootTimeTo   开机时长终点.
     * @param limit        设置查询数量.
     * @return 记录列表
     */
    @Override
    @NonNull
    public List<StepInfoEntity> query(long timeFrom, long timeTo, long bootTimeFrom, long bootTimeTo, int limit) {
        List<StepInfoEntity> items = new ArrayList<>();
        String selection = "st>=" + timeFrom + " AND st<=" + timeTo + " AND sst>=" + bootTimeFrom + " AND sst<=" + bootTimeTo;

        Cursor cursor = null;
        try {
            cursor = getDbHelper().getWritableDb().query(
                    StepDbContract.TABLE_NAME,
                    new String[]{
                            StepDbContract.Columns.COLUMN_ID, StepDbContract.Columns.COLUMN_STEPS,
                            StepDbContract.Columns.COLUMN_START_TIME, StepDbContract.Columns.COLUMN_SST
                    },
                    selection, null, null, null,
                    "st DESC", String.valueOf(limit));

            if (cursor == null) return items;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                float s = cursor.getFloat(1);
                long startTime = cursor.getLong(2);
                long sst = cursor.getLong(3);
                StepInfoEntity i = new StepInfoEntity();
                i.id = id;
                i.s = s;
                i.st = startTime;
                i.sst = sst;
                items.add(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return items;
    }

    /**
     * Reads every row, newest first, and is the only read that includes stf. Columns are looked up
     * by name because SELECT * does not fix their order.
     */
    public List<StepInfoEntity> queryAll() {
        List<StepInfoEntity> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDbHelper().getWritableDb().rawQuery("SELECT * FROM step ORDER BY st DESC", null);
            if (cursor == null) return null;

            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(StepDbContract.Columns.COLUMN_ID));
                float s = cursor.getFloat(cursor.getColumnIndex(StepDbContract.Columns.COLUMN_STEPS));
                long startTime = cursor.getLong(cursor.getColumnIndex(StepDbContract.Columns.COLUMN_START_TIME));
                long sst = cursor.getLong(cursor.getColumnIndex(StepDbContract.Columns.COLUMN_SST));
                long stf = cursor.getLong(cursor.getColumnIndex(StepDbContract.Columns.COLUMN_STF));
                StepInfoEntity i = new StepInfoEntity();
                i.id = id;
                i.s = s;
                i.st = startTime;
                i.sst = sst;
                i.stf=stf;
                items.add(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return items;
    }
    /**
     * The database is null when getWritableDb failed before beginTransaction. Errors from
     * endTransaction are only printed, so a finally block never replaces the value the method
     * returns.
     */
    private void endTransactionQuietly(SQLiteDatabase sqliteDatabase) {
        try {
            if (null != sqliteDatabase) {
                sqliteDatabase.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
