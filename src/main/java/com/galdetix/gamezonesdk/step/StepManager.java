/*
 * Keeps one process-wide step counter object. It forwards most calls to a StepCounterHelper engine
 * that is created by init, and every engine call does nothing or returns null until init has run.
 * init stores the application context, builds the engine and registers activity lifecycle
 * callbacks. The running flag starts true, so the first activity resume after init calls restart,
 * which calls start and registers the sensor. stop clears the flag, which blocks restart and
 * dispatchStep until start is called again. Call init before anything else, because the database
 * code and the sensor check also read the context stored here.
 */
package com.galdetix.gamezonesdk.step;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.galdetix.gamezonesdk.step.util.DateUtils;
import com.galdetix.gamezonesdk.util.JsonUtils;
import com.galdetix.gamezonesdk.step.bean.StepDataEntity;
import com.galdetix.gamezonesdk.step.bean.StepParamItemEntity;
import com.galdetix.gamezonesdk.step.bean.StepResult;

import java.util.List;

/**
 * 步数管理类
 */
public class StepManager {

    static final int SCHEME_COUNT = 2;

    /**
     * Log tag used by log, which writes at debug level.
     */
    public final static String TAG = "StepCounter";

    /** 是否为调试模式 */
    public static boolean isDebug;

    /** 是否在跑 */
    private boolean running = true;
    /** 计步器引擎 */
    private StepCounterHelper engine;
    /**
     * Application context set once by init. While it is null, init has not run yet.
     */
    private Context context;
    /**
     * Activity that last resumed, cleared when that same activity stops. While it is null, the
     * next resume counts as the app coming to the foreground.
     */
    private Activity foregroundActivity;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object to another thread.
     */
    private volatile static StepManager instance;

    /**
     * 设置是否为调试模式
     */
    public void setDebug(boolean debug) {
        // Writes a static field, so the setting is shared by every caller and also gates the debug
        // logs in restart and stop.
        isDebug = debug;
    }

    /**
     * 获取单例
     *
     * @return 步数管理类
     */
    public static StepManager getInstance() {
        // The first null check skips the lock once the instance exists. The second check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null)
            synchronized (StepManager.class) {
                if (instance == null) instance = new StepManager();
            }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private StepManager() {}

    /**
     * 获取计步器原理方案一：开启或关闭计步器方案一数据
     *
     * @param enable true：开启、false：关闭
     */
    public void enableScheme1Data(boolean enable) {
        // Before init there is no engine and the setting is dropped.
        if (engine != null) {
            engine.setSaveEnabled(enable);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取计步器原理方案一：获取计步器一数据
     *
     * @return 数据
     */
    public String getScheme1StepData() {
        // Returns the engine's raw string as it is; getSchemeStepData parses the same string.
        return engine == null ? null : engine.getStepData();
    }


    /**
     * 获取计步器原理方案二：计步器二数据
     *
     * @param items 参数
     * @return 数据
     */
    public StepResult getScheme2StepData(List<StepParamItemEntity> items) {
        if (engine == null)
            return null;

        // A null item list gives null without calling the engine.
        return items == null ? null : engine.getStepResult(items);
    }

    /**
     * 获取计步器数据
     *
     * @return 数据
     */
    public StepDataEntity getSchemeStepData() {
        if (engine != null) {
            String stepData = engine.getStepData();
            // A null or empty string from the engine gives null rather than an attempt to parse
            // nothing.
            if (!TextUtils.isEmpty(stepData)) {
                return JsonUtils.getInstance().fromJson(stepData,StepDataEntity.class);
            }
        }

        return null;
    }

    /**
     * 初始化参数
     *
     * @param context 上下文环境
     */
    public void init(@NonNull Context context) {
        // Later calls are ignored, even with a different context, so the engine and lifecycle
        // callbacks are set up only once.
        if (this.context == null) {
            // Stores the application context rather than the one passed in, so an Activity passed
            // here is not held for the life of the singleton.
            this.context = context.getApplicationContext();
            this.engine = new StepCounterHelper(this.context);

            // Takes effect only if the application context is an Application instance; otherwise
            // no foreground tracking happens.
            registerLifecycle(this.context);
        }
    }

    /**
     * 计步传感器是否可用
     *
     * @return true：可用、false:不可用
     */
    public boolean isSupportSensor() {
        // Before init the context is null and hasStepSensor returns false.
        return DateUtils.hasStepSensor(context);
    }

    /**
     * 打印信息
     *
     * @param msg 信息
     */
    public void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 迁移数据
     *
     * @param data 原有数据
     */
    public void migrateScheme1Data(@NonNull String data) {
        // Uses the stored context, so call this after init.
        StepPrefs.setData(context, data);
    }

    public void restart() {
        // After stop the flag is false and this does nothing. Only start turns counting back on.
        if (!running)  return;

        if (isDebug) log("restart");

        start();
    }

    /**
     * 设置默认存储间隔
     *
     * @param minSaveInterval 间隔
     */
    public void setMinSaveInterval(long minSaveInterval) {
        if (engine != null)
            engine.setUpdateIntervalMillis(minSaveInterval);
    }

    /**
     * 定时存储的时间间隔
     *
     * @param duration 时间间隔
     */
    public void setTimerInterval(long duration) {
        if (engine != null)
            engine.setSaveIntervalMinutes(duration);
    }

    /**
     * 启动计步器
     */
    public void start() {
        // Before init there is no engine, and running keeps its old value.
        if (engine == null)
            return;

        running = true;
        engine.registerSensor();
    }

    /**
     * 停止计步器
     */
    public void stop() {
        // Repeated stops, or a stop before init, do nothing and skip the debug log.
        if (!running) return;

        if (engine == null) return;

        running = false;

        engine.unregisterSensor();

        if (isDebug) log("stopStepCounter");

    }


    /**
     * Unlike dispatchStep, this passes the value on even while stopped.
     */
    void notifyStep(float step){
        if (engine!=null){
            engine.setCurrentSystemStep(step);
        }
    }
    /**
     * synchronized so that step updates reach the engine one at a time. Values that arrive while
     * stopped are dropped.
     */
    synchronized void dispatchStep(float steps) {
        if (engine == null) return;

        if (!running) return;

        engine.onStepChanged(steps);
    }

    @SuppressLint("NewApi")
    private void registerLifecycle(Context context) {
        // registerActivityLifecycleCallbacks exists only on Application, so other contexts are
        // skipped.
        if (!(context instanceof Application)) return;

        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Restarts only when no activity was in front. For example, A resumes with nothing
                // recorded and restart runs. B then resumes while A is recorded, so nothing runs.
                // When B stops, the record is cleared, and the next resume restarts again.
                if (foregroundActivity == null) {
                    resumeIfRunning();
                }

                foregroundActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Compared by identity, so a stop from an activity that is no longer the recorded
                // one leaves the record in place.
                if (foregroundActivity == activity) {
                    foregroundActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Called on the lifecycle thread when the app comes back to the foreground; restart checks
     * running a second time.
     */
    private void resumeIfRunning() {
        if (running) {
            restart();
        }
    }

}
