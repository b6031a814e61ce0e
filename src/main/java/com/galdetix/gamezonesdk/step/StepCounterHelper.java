/*
 * Reads the cumulative total from the device step-counter sensor and persists it in two forms: a
 * JSON snapshot in shared preferences (latest, first-of-today and last-of-yesterday readings) and
 * timestamped rows in a database through StepDao. setCurrentSystemStep stores the latest sensor
 * value. updateStep writes the JSON snapshot when saveEnabled is set, then the database row.
 * onStepChanged calls updateStep at most once per updateIntervalMillis, and getStepResult and
 * getStepData call it before reading stored data, so callers see the newest value. registerSensor
 * also schedules an exact wake-up alarm aimed at StepCastReceiver, and unregisterSensor cancels
 * it.
 */
package com.galdetix.gamezonesdk.step;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.util.JsonUtils;
import com.galdetix.gamezonesdk.step.util.DateUtils;
import com.galdetix.gamezonesdk.step.bean.StepDataEntity;
import com.galdetix.gamezonesdk.step.bean.StepInfoEntity;
import com.galdetix.gamezonesdk.step.bean.StepParamItemEntity;
import com.galdetix.gamezonesdk.step.bean.StepResult;
import com.galdetix.gamezonesdk.step.database.StepDao;
import com.galdetix.gamezonesdk.step.receiver.StepCastReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * step helper
 * <p>
 * from system step counter
 * <p>
 */
class StepCounterHelper {

    public static final String TAG = "StepCounter";
    //一天的时间 毫秒
    private static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * Sentinel meaning no reading yet; both step fields start here, so updateStep can detect a
     * missing reading, and a nonnegative first reading differs from it by more than STEP_EPSILON
     * and is saved.
     */
    private static final float INVALID_STEP = -1;
    /**
     * Step values are floats, so they are compared with a tolerance: 1200.0 and 1200.05 count as
     * equal, 1200.0 and 1201.0 do not.
     */
    private final static float STEP_EPSILON = 0.1f;
    /**
     * Passed to StepDao.delete by cleanOldData, which runs at most once a day.
     */
    private final static int KEEP_DAYS = 7;

    /**
     * {@link SensorEvent#values values[0]}
     * <p>步数值
     */
    private float currentSystemStep = INVALID_STEP;
    /**
     * Last value handed to the database path; saveStep skips any reading within STEP_EPSILON of
     * it.
     */
    private float lastSavedStep = INVALID_STEP;

    private final Context context;

    private SensorManager sensorManager;
    private Sensor stepSensor;
    private StepSensorListener stepListener;
    private boolean sensorAvailable = false;

    /**
     * Gates only the shared-preferences JSON snapshot; database rows are written regardless.
     */
    private boolean saveEnabled = true;

    //保存数据到数据库的间隔 分钟
    private long saveIntervalMinutes = 10L;

    //更新数据间隔 毫秒
    private long updateIntervalMillis = 150000;
    //上次保存时间
    private long lastUpdateTime = 0;


    /**
     * Only probes for the sensor here; nothing is registered until registerSensor is called.
     */
    StepCounterHelper(Context context) {
        this.context = context;
        initSensor();
    }

    /**
     * 更新步数后按日期查询步数记录
     */
    StepResult getStepResult(List<StepParamItemEntity> list) {
        // Persists the current reading first so the database queries below include it.
        updateStep();
        StepResult result = new StepResult();
        result.version = 2;
        List<StepResult.DateStep> dateSteps = new ArrayList<>();
        for (StepParamItemEntity item : list) {
            String date = item.date;
            // Items with an order other than 0-2, a date before midnight six days ago or an
            // unparseable date, or a count that is neither positive nor -1 are dropped silently,
            // so the result list can be empty.
            if (!isValidOrder(item.order)
                    || !isRecentDate(date)
                    || !isValidCount(item.n)
            ) {
                continue;
            }
            StepResult.DateStep dateStep = new StepResult.DateStep();
            dateStep.key = item.key;
            //查询步数数据库
            dateStep.array = new StepDao().query(date, item.n, item.order);
            dateSteps.add(dateStep);
        }
        result.list = dateSteps;
        return result;
    }

    private void saveStep(float step) {
        // Unchanged readings cause no database work at all.
        if (isStepEqual(lastSavedStep, step)) {
            if (StepManager.isDebug) {
                log("not save into db, step=" + step);
            }
            return;
        }
        // Recorded before the write is issued, so a repeat of this value is skipped even while the
        // background write is still pending.
        lastSavedStep = step;

        // check main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the write is moved to the io scheduler; saveStepToDb is
            // synchronized, so overlapping writes run one at a time.
            Observable.create((ObservableOnSubscribe<Object>) e -> {
                saveStepToDb(step);
                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            // Off the main thread the write runs synchronously on the caller's thread.
            saveStepToDb(step);
        }
    }

    /**
     * Rolls the snapshot across days: if the last save was yesterday with n=5000 and now
     * step=5100, y becomes 5000 with yesterday's time, e becomes 5100 now, and n becomes 5100 now.
     * Within the same day only n and saveTime change.
     */
    private void saveStepJson(float step) {
        String data = StepPrefs.getData(context);
        StepDataEntity d = null;
        if (!TextUtils.isEmpty(data)) {
            d = JsonUtils.getInstance().fromJson(data, StepDataEntity.class);
        }

        long currentTime = System.currentTimeMillis();
        // Nothing stored yet: latest and first-of-today both take this reading, and yesterday's
        // slot is zeroed.
        if (d == null) {
            d = new StepDataEntity();
            d.setSaveTime(currentTime);

            d.setnSteps("" + step);
            d.setnTime(currentTime);

            d.setySteps("0");
            d.setyTime(0);

            d.seteSteps("" + step);
            d.seteTime(currentTime);
        } else {
            // A saveTime of 0 counts as today here, so it never triggers the rollover.
            if (!isSavedToday(d.getSaveTime())) {
                //跨天处理
                d.setyTime(d.getnTime());
                d.setySteps(d.getnSteps());

                //今日最早
                d.seteSteps("" + step);
                d.seteTime(currentTime);
            }

            //当前最新
            d.setnSteps("" + step);
            d.setnTime(currentTime);

            //判断前一次保存时间与当前时间相隔2天及以上，清空昨夜最晚数据
            if (isDaysApart(d.getSaveTime())) {
                d.setyTime(0);
                d.setySteps("0");
            }

            // Written last because the two checks above must see the previous save time.
            d.setSaveTime(currentTime);
        }
        String json = JsonUtils.getInstance().toJson(d);
        if (StepManager.isDebug) {
            log("json=" + json);
        }
        StepPrefs.setData(context, json);
    }

    /**
     * 将步数保存到数据库
     */
    private synchronized void saveStepToDb(float step) {
        // 清理
        cleanOldData();

        //往前多减 saveIntervalMinutes分钟，以便更新最后一条数据
        long currentTimestamp = System.currentTimeMillis();
        long currentBootTimestamp = SystemClock.elapsedRealtime();
        // The window reaches saveIntervalMinutes back, for example 10 minutes gives 600000 ms; a
        // row found inside it is updated instead of adding a new one.
        long queryInterval = saveIntervalMinutes * 60L * 1000L;
        long ts = currentTimestamp - queryInterval;
        // The same window on the elapsed-since-boot clock, passed to the query together with the
        // wall-clock window.
        long sts = currentBootTimestamp - queryInterval;

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(currentTimestamp);
        DateUtils.clearTime(start);

        // 避免跨天导致比较出错 所以用当天的时间戳为基准
        long todayStart = start.getTimeInMillis();
        // 查询起点不早于当天零点
        if (ts < todayStart) {
            // At 00:05 with a 10-minute interval ts would be 23:55 the previous day; clamping to
            // midnight keeps the search to rows from today.
            ts = todayStart;
        }

        StepInfoEntity info = new StepInfoEntity();
        info.s = step;
        info.st = currentTimestamp;
        info.sst = currentBootTimestamp;
        // 记录首次入库时的时间
        info.stf = currentTimestamp;

        StepDao dao = new StepDao();

        // 当天数据不超过1条时直接插入新的一条
        long total = dao.countBetween(todayStart, todayStart + ONE_DAY_MILLIS);
        // With zero or one row today a new row is always inserted, so the first two rows of each
        // day are kept separately; from two rows on, a row inside the window is overwritten by
        // reusing its id.
        if (total != 1 && total != 0) {
            List<StepInfoEntity> list = dao.query(ts, currentTimestamp, sts, currentBootTimestamp, 1);
            if (list.size() > 0) {
                StepInfoEntity bean = list.get(0);
                if (bean != null) {
                    // Reusing the found id makes update replace that row with this reading and its
                    // timestamps.
                    info.id = bean.id;
                    int updateCount = dao.update(info);
                    if (StepManager.isDebug && (updateCount > 0)) {
                        log("save into db, update" + ", id=" + info.id + ", step=" + step);
                    }
                }
            } else {
                // No row inside the window, so the reading starts a new row.
                long id = dao.insert(info);
                if (StepManager.isDebug) {
                    log("save into db, insert" + ", id=" + id + ", step=" + step);
                }
            }
        } else {
            if (StepManager.isDebug) {
                log("save into db, insert" + ", step=" + step);
            }
            dao.insert(info);
        }
    }

    private float getCurrentSystemStep() {
        if (StepManager.isDebug) {
            log("getCurrentSystemStep=" + currentSystemStep);
        }
        return currentSystemStep;
    }

    /**
     * sensorAvailable becomes true only when both the manager and a TYPE_STEP_COUNTER sensor
     * exist; any exception leaves it false and registerSensor then does nothing.
     */
    private void initSensor() {
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (stepSensor != null) {
                    sensorAvailable = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sensorAvailable = false;
        }
    }

    private void updateStep() {
        // 1.update step
        float step = getCurrentSystemStep();
        // No reading has arrived yet: StepManager is asked to restart, and neither the snapshot
        // nor the database is touched.
        if (isStepEqual(step, INVALID_STEP)) {
            if (StepManager.isDebug) {
                log("INVALID_STEP");
            }
            StepManager.getInstance().restart();
            return;
        }

        // json
        if (saveEnabled) {
            saveStepJson(step);
        }
        // db
        saveStep(step);
    }

    /**
     * A saveTime of 0 means never saved and returns false. Local calendar days are compared, not
     * the time of day.
     */
    private static boolean isDaysApart(long saveTime) {
        if (saveTime == 0) {
            return false;
        }

        Date date = new Date(saveTime);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Local day number: the UTC millis plus zone and DST offsets, divided by a day. At UTC+8,
        // an instant at 16:30 UTC gains 28,800,000 ms and lands in the next day number, matching
        // local 00:30.
        long saveDay = (saveTime + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / ONE_DAY_MILLIS;

        Date nowDate = new Date(System.currentTimeMillis());

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        long nowDay = (nowDate.getTime() + nowCalendar.get(Calendar.ZONE_OFFSET) + nowCalendar.get(Calendar.DST_OFFSET)) / ONE_DAY_MILLIS;

        // A difference of 1 (yesterday) returns false; 2 or more means at least one whole day
        // passed with no save.
        return Math.abs(nowDay - saveDay) >= 2;
    }

    /**
     * True when DateUtils reports the same day, or when saveTime is 0.
     */
    private static boolean isSavedToday(long saveTime) {
        if (DateUtils.isSameDay(saveTime)) {
            return true;
        }

        return saveTime == 0;

    }

    private void cleanOldData() {
        long lastTime = StepPrefs.getLastCleanTime(context);
        // abs() makes a clock moved back by more than a day also trigger cleaning; with no stored
        // time (0) the first call cleans.
        long diff = Math.abs(System.currentTimeMillis() - lastTime);
        // 一天清理一次
        if (diff > ONE_DAY_MILLIS) {
            // The clean time is stored before deleting, so cleaning is not retried within the day
            // even if the delete removes nothing.
            StepPrefs.setLastCleanTime(context, System.currentTimeMillis());
            int deletedCounts = new StepDao().delete(KEEP_DAYS);
            if (StepManager.isDebug) {
                log("clean, lines=" + deletedCounts);
            }
        }
    }

    public void registerSensor() {
        if (!sensorAvailable) {
            return;
        }

        if (sensorManager != null && stepSensor != null) {
            // Any previous listener is removed first, so repeated calls leave exactly one listener
            // registered and the alarm rescheduled.
            if (stepListener != null) {
                sensorManager.unregisterListener(stepListener, stepSensor);
            }
            stepListener = new StepSensorListener();

            sensorManager.registerListener(stepListener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);

            // 利用alarm做兜底更新
            scheduleAlarm();
        }
    }

    void setCurrentSystemStep(float step) {
        if (StepManager.isDebug) {
            log("setCurrentSystemStep=" + step);
        }
        // Only stores the value; it is persisted when updateStep next runs.
        currentSystemStep = step;
    }

    /**
     * 是否为最近7天内的日期
     */
    private boolean isRecentDate(String date) {
        Calendar calendar = DateUtils.parseDate(date);
        if (calendar == null) {
            return false;
        }
        Calendar start = Calendar.getInstance();
        // Midnight six days ago, so today plus the previous six days form the 7-day range; dates
        // after today also pass.
        start.add(Calendar.DAY_OF_YEAR, -6);
        DateUtils.clearTime(start);
        return calendar.getTimeInMillis() >= start.getTimeInMillis();
    }

    private void cancelAlarm() {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // buildCastIntent yields a matching PendingIntent (same receiver and request code 0),
            // so this cancels the alarm scheduleAlarm set.
            alarmManager.cancel(buildCastIntent(context));
        }
    }

    String getStepData() {
        // Refreshes first, then returns the stored snapshot as raw JSON; with saveEnabled false
        // the stored snapshot is not refreshed.
        updateStep();

        String data = StepPrefs.getData(context);
        if (StepManager.isDebug) {
            log("前端获取的步数数据是: " + data);
        }
        return data;
    }

    void setSaveIntervalMinutes(long minutes) {
        // Non-positive values are ignored; the interval sets both the database update window and
        // the alarm delay.
        if (minutes <= 0) {
            return;
        }
        saveIntervalMinutes = minutes;
    }

    void onStepChanged(float step) {
        // Listeners are notified of every change, while persistence is throttled below.
        StepManager.getInstance().notifyStep(step);
        long currentTime = System.currentTimeMillis();
        // With the default 150000 ms, changes are persisted at most every 2.5 minutes;
        // lastUpdateTime starts at 0, so the first change persists. updateStep saves
        // currentSystemStep, not this argument.
        if ((currentTime - lastUpdateTime) > updateIntervalMillis) {
            lastUpdateTime = currentTime;
            updateStep();
        }
    }

    private boolean isStepEqual(float lastStep, float currentStep) {
        return Math.abs(lastStep - currentStep) < STEP_EPSILON;
    }

    private boolean isValidOrder(int order) {
        // These three values are passed to StepDao.query unchanged.
        return order == 0 || order == 1 || order == 2;
    }

    private boolean isValidCount(int count) {
        // 兼容特殊手机 n = -1
        return count > 0 || count == -1;
    }

    void log(String desc) {
        if (StepManager.isDebug) {
            StepManager.getInstance().log(desc);
        }
    }

    void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    void setUpdateIntervalMillis(long updateIntervalMillis) {
        // Non-positive values are ignored, keeping the previous interval.
        if (updateIntervalMillis <= 0) {
            return;
        }
        this.updateIntervalMillis = updateIntervalMillis;
    }

    void unregisterSensor() {
        if (sensorManager != null) {
            if (stepListener != null) {
                sensorManager.unregisterListener(stepListener, stepSensor);
                stepListener = null;
            }
        }
        // Runs even when no listener was registered.
        cancelAlarm();
    }

    private void scheduleAlarm() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        // 先取消之前的alarm
        cancelAlarm();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // One-shot wake-up alarm saveIntervalMinutes ahead on the elapsed-realtime clock, e.g.
            // 10 minutes gives 600000 ms; on API 23 and up setExactAndAllowWhileIdle lets it fire
            // while the device idles.
            long triggerTime = SystemClock.elapsedRealtime() + saveIntervalMinutes * 60L * 1000L;
            PendingIntent pendingIntent = buildCastIntent(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        triggerTime, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        triggerTime, pendingIntent);
            }
        }
    }

    private PendingIntent buildCastIntent(Context context) {
        // Request code 0 and the same receiver intent on every call, so scheduling and cancelling
        // refer to the same PendingIntent.
        return PendingIntent.getBroadcast(context, 0,
                new Intent(context, StepCastReceiver.class), 0);
    }
}
