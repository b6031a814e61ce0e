/*
 * Robolectric tests drive the step counter that GameZoneSdk.initWithStep starts. A shadow
 * step-counter sensor feeds readings, and the tests check the JSON saved in the "step"
 * preferences, the rows read back through StepDao, the alarm and job chain that restarts counting,
 * and the record screen. Every test starts from cleared StepManager and StepDbManager singletons.
 * RxJava's IO work runs on the trampoline scheduler, so whatever a sensor event saves is already
 * stored when step() returns.
 */
package com.galdetix.gamezonesdk.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.widget.TextView;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.step.bean.StepDataEntity;
import com.galdetix.gamezonesdk.step.bean.StepInfoEntity;
import com.galdetix.gamezonesdk.step.bean.StepParamItemEntity;
import com.galdetix.gamezonesdk.step.bean.StepResult;
import com.galdetix.gamezonesdk.step.database.StepDao;
import com.galdetix.gamezonesdk.step.service.StepService;
import com.galdetix.gamezonesdk.util.JsonUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The step counter from GameZoneSdk's start: sensor, alarm chain, stored data, the record screen. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
    private Application app;
    /**
     * The shadow step-counter sensor; events sent through step() carry it so the manager's
     * listener accepts them.
     */
    private Sensor sensor;
    private ShadowSensorManager sensors;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Clearing before init makes initWithStep build a new manager and database rather than
        // reuse the previous test's ones.
        clearSingletons();
        // Trampoline runs each IO task at once on the calling thread, so the assertions right
        // after step() and the screen refreshes see finished writes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor must be registered before initWithStep, which is when the counter looks for
        // it; the first test asserts exactly one listener.
        sensors.addSensor(sensor);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        GameZoneSdk.initWithStep(false, "test", app, true);
    }

    @After
    public void tearDown() throws Exception {
        // Restores RxJava's default schedulers so the trampoline handler does not leak into later
        // test classes.
        RxJavaPlugins.reset();
        clearSingletons();
    }

    /** The singletons outlive a test; each test starts from a fresh manager and database. */
    private static void clearSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{StepManager.class,
                Class.forName("com.galdetix.gamezonesdk.step.database.StepDbManager")}) {
            // Each singleton keeps itself in a static field named "instance"; renaming that field
            // makes this throw NoSuchFieldException in every test.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void step(float value) {
        // A step counter reports a running total since boot, so the value is the whole reading,
        // not a delta; every registered listener gets the event.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{value}).build());
    }

    private StepDataEntity snapshot() {
        // Reads the scheme-1 snapshot as JSON from the manager and parses it back. In the tests
        // below this call also stores a pending reading.
        return JsonUtils.getInstance().fromJson(StepManager.getInstance().getScheme1StepData(),
                StepDataEntity.class);
    }

    @Test
    public void startCountsStepsIntoPrefsAndDatabaseUntilStopped() {
        assertEquals(1, sensors.getListeners().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The chain uses an elapsed-realtime wakeup alarm, so it is timed from boot and can wake
        // the device.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        long now = System.currentTimeMillis();
        insert(1f, now - 8 * 86400000L); // older than the 7 days kept: cleaned on the first save
        insert(2f, now - 86400000L);

        step(5200f);
        String json = app.getSharedPreferences("step", Context.MODE_PRIVATE).getString("step_data", null);
        StepDataEntity d = JsonUtils.getInstance().fromJson(json, StepDataEntity.class);
        // Readings are kept as float strings, so 5200f shows up as "5200.0" in both fields.
        assertEquals("5200.0", d.getnSteps());
        assertEquals("5200.0", d.geteSteps());
        List<StepInfoEntity> rows = new StepDao().queryAll();
        // The new 5200 row comes first and the one-day-old row second. The eight-day-old row is
        // gone, which gives 2 rows.
        assertEquals(2, rows.size());
        assertEquals(5200f, rows.get(0).s, 0.01f);
        assertEquals(2f, rows.get(1).s, 0.01f);

        GameZoneSdk.stopStep();
        assertTrue(sensors.getListeners().isEmpty());
        // Stopping unregisters the listener and cancels the alarm, so no new chain can start.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmReachesServiceWhichRestartsCounting() throws Exception {
        SensorEventListener first = sensors.getListeners().get(0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The alarm's delivery is posted to the main looper, so the looper has to run before the
        // job exists.
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The alarm's receiver hands the work to StepService as job id 1000 through JobScheduler.
        assertEquals(StepService.class.getName(), jobs.getPendingJob(1000).getService().getClassName());

        StepService service = Robolectric.buildService(StepService.class).create().get();
        // onHandleWork is protected in JobIntentService, so it is called through reflection to run
        // the work without the job machinery.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app, StepService.class));
        assertEquals(1, sensors.getListeners().size());
        // The service registers a new listener in place of the first one, keeping the count at
        // one, and sets the next alarm.
        assertFalse(sensors.hasListener(first));
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void sameDayReadingsInsertTwiceThenUpdateTheLatestRow() throws Exception {
        step(100f);
        // The pause gives the second reading a later timestamp than the first.
        Thread.sleep(2);
        step(200f); // within the update interval: only remembered, stored by the next read
        // This read stores the remembered 200 as a second row. The 300 then updates that latest
        // row, so the rows become 300 and 100, not three rows.
        StepManager.getInstance().getScheme1StepData();
        step(300f);
        assertEquals("300.0", snapshot().getnSteps());
        List<StepInfoEntity> rows = new StepDao().queryAll();
        assertEquals(2, rows.size());
        assertEquals(300f, rows.get(0).s, 0.01f);
        assertEquals(100f, rows.get(1).s, 0.01f);
    }

    @Test
    public void firstReadingOfANewDayMovesTheLastOneIntoYesterday() {
        long yesterday = System.currentTimeMillis() - 86400000L;
        StepDataEntity old = new StepDataEntity();
        old.setSaveTime(yesterday);
        old.setnSteps("5000.0");
        old.setnTime(yesterday);
        // Seeds a snapshot whose save time and nSteps time fall on the previous day.
        StepManager.getInstance().migrateScheme1Data(JsonUtils.getInstance().toJson(old));

        step(5200f);
        StepDataEntity d = snapshot();
        // The first reading today moves the previous 5000 and its time into the y fields, and the
        // 5200 reading fills eSteps and nSteps.
        assertEquals("5000.0", d.getySteps());
        assertEquals(yesterday, d.getyTime());
        assertEquals("5200.0", d.geteSteps());
        assertEquals("5200.0", d.getnSteps());
    }

    @Test
    public void scheme2KeepsOnlyValidRecentItems() {
        step(100f);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String today = f.format(new Date());
        // Of the six items, only "day" and "from" come back. The others are dropped: order 3, n of
        // 0, a date seven days back, and a date that does not parse as yyyy-MM-dd.
        StepResult r = StepManager.getInstance().getScheme2StepData(Arrays.asList(
                item("day", today, -1, 0),
                item("from", today, 1, 2),
                item("badOrder", today, 1, 3),
                item("zeroN", today, 0, 0),
                item("old", f.format(new Date(System.currentTimeMillis() - 7 * 86400000L)), 1, 0),
                item("badDate", "today", 1, 0)));
        assertEquals(2, r.version);
        assertEquals(2, r.list.size());
        assertEquals("day", r.list.get(0).key);
        // The "day" list holds the single row stored by step(100f); "from" also gets exactly one
        // entry.
        assertEquals(100f, r.list.get(0).array.get(0).s, 0.01f);
        assertEquals("from", r.list.get(1).key);
        assertEquals(1, r.list.get(1).array.size());
    }

    private static StepParamItemEntity item(String key, String date, int n, int order) {
        StepParamItemEntity item = new StepParamItemEntity();
        item.key = key;
        item.date = date;
        item.n = n;
        item.order = order;
        return item;
    }

    @Test
    public void openStepInfoShowsSnapshotAndRowsAndRefreshes() {
        step(100f);
        GameZoneSdk.openStepInfo(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity is built from the intent that openStepInfo started, so it gets whatever
        // extras the SDK put there.
        StepInfoActivity activity = Robolectric.buildActivity(StepInfoActivity.class, started).setup().get();
        // The screen loads its data and posts the results to the main looper; running the looper
        // lets the text views fill.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支持计步传感器", text(activity, R.id.tv_support));
        assertTrue(text(activity, R.id.tv_current_step).endsWith(",步数:100"));
        assertEquals("1条", text(activity, R.id.tv_count));

        // The test writes a second row straight to the database with time 0; only a refresh shows
        // it, moving the count from 1 to 2.
        insert(50f, 0);
        activity.findViewById(R.id.bt_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2条", text(activity, R.id.tv_count));
    }

    /**
     * Writes one row with step total s and time st directly, bypassing the counter.
     */
    private static void insert(float s, long st) {
        StepInfoEntity row = new StepInfoEntity();
        row.s = s;
        row.st = st;
        new StepDao().insert(row);
    }

    private static String text(StepInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
