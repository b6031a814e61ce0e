/*
 * Debug screen for the step data. If the sensor is supported, it shows the JSON snapshot from
 * StepManager.getScheme1StepData in four text views. It also loads every database row through
 * StepDao.queryAll on the io scheduler and renders each row as a two-line list item. The
 * ViewFlipper shows child 0 while loading and child 1 afterwards. The loading flag keeps refresh
 * taps from starting a second query while one is running.
 */
package com.galdetix.gamezonesdk.step;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.step.bean.StepInfoEntity;
import com.galdetix.gamezonesdk.step.database.StepDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 查看步数记录
 */
public class StepInfoActivity extends Activity {

    private TextView tvCurrentStep;
    private TextView tvSaveTime;
    private TextView tvYesterdayLast;
    private TextView tvTodayFirst;

    private TextView tvSupport;
    private View llScheme2;
    private TextView btRefresh;
    private TextView tvCount;
    private ViewFlipper viewFlipper;
    private ListView lvList;

    /**
     * Set when a query starts and cleared on success or error.
     */
    private boolean loading = false;
    private SimpleAdapter adapter = null;
    /**
     * Backing list of the adapter; it is mutated in place and then notifyDataSetChanged is called.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<>();

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_sdk_step_activity_step_info);

        // Must run before checkSensorSupport, which uses the bound views.
        bindViews();

        checkSensorSupport();

    }

    private void checkSensorSupport() {
        boolean isSupport = StepManager.getInstance().isSupportSensor();
        tvSupport.setText(isSupport ? "支持计步传感器" : "不支持计步传感器");
        // Without sensor support the record section is hidden and neither the refresh listener nor
        // the adapter is set up.
        llScheme2.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        if (isSupport) {
            showScheme1StepData();

            setupList();
        }
    }

    private void setupList() {
        btRefresh.setOnClickListener(view -> {
            if (loading) {
                return;
            }
            loadStepRecords();
        });

        adapter = new SimpleAdapter(StepInfoActivity.this, dataList,
                android.R.layout.simple_list_item_2,
                new String[]{"t1", "t2"},
                new int[]{android.R.id.text1, android.R.id.text2});
        lvList.setAdapter(adapter);

        // Initial load; later loads come from the refresh button.
        loadStepRecords();
    }

    private void loadStepRecords() {
        loading = true;
        viewFlipper.setDisplayedChild(0);
        // The old list and count are cleared before the query, so an error leaves an empty list
        // showing 0条.
        dataList.clear();
        adapter.notifyDataSetChanged();
        tvCount.setText("0条");

        Observable.create((ObservableOnSubscribe<List<StepInfoEntity>>) e -> {
                    StepDao stepDao = new StepDao();
                    List<StepInfoEntity> list = stepDao.queryAll();
                    e.onNext(list);
                    e.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<StepInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<StepInfoEntity> list) {
                        viewFlipper.setDisplayedChild(1);
                        dataList.clear();
                        Calendar calendar = Calendar.getInstance();
                        for (StepInfoEntity entity : list) {
                            // The Date is taken before the calendar is moved to stf; getTime
                            // returns a new Date, so the two values stay independent.
                            calendar.setTimeInMillis(entity.st);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("t1", "数据id:" + entity.id + "，步数 " + (int) entity.s);
                            Date date = calendar.getTime();

                            calendar.setTimeInMillis(entity.stf);
                            Date firstDate = calendar.getTime();

                            // Boot time is shown in whole seconds, e.g. sst 3,600,000 shows 3600秒.
                            map.put("t2",
                                    "时间戳：" + entity.st + "==>" + formatDate(date)
                                            + "\n开机：" + entity.sst / 1000 + "秒，首次入库：" + formatDate(firstDate));
                            dataList.add(map);
                        }

                        adapter.notifyDataSetChanged();
                        tvCount.setText(dataList.size() + "条");
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The list stays empty and the count stays at 0条; the flag is cleared so
                        // refresh works again.
                        viewFlipper.setDisplayedChild(1);
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showScheme1StepData() {
        String data = StepManager.getInstance().getScheme1StepData();

        try {
            // A missing key or malformed JSON stops processing at that point, so views already set
            // keep their text and later ones stay unset.
            JSONObject obj = new JSONObject(data);
            //数据更新时间
            long saveTime = obj.getLong("saveTime");
            tvSaveTime.setText("数据更新:" + formatTime(saveTime));

            //昨日最晚
            long yTime = obj.getLong("yTime");
            // Steps are stored as float strings, so "5100.0" is parsed and truncated to 5100.
            int ySteps = (int) parseFloatSafe(obj.getString("ySteps"));
            tvYesterdayLast.setText("昨日最晚:" + formatTime(yTime) + ",步数:" + ySteps);

            //今日最早
            long eTime = obj.getLong("eTime");
            int eSteps = (int) parseFloatSafe(obj.getString("eSteps"));
            tvTodayFirst.setText("今日最早:" + formatTime(eTime) + ",步数:" + eSteps);

            //当前最新
            long nTime = obj.getLong("nTime");
            int nSteps = (int) parseFloatSafe(obj.getString("nSteps"));
            tvCurrentStep.setText("当前最新:" + formatTime(nTime) + ",步数:" + nSteps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null, empty or unparseable text instead of throwing.
     */
    private float parseFloatSafe(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Float.parseFloat(num);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private String formatDate(Date date) {
        if (date != null) {
            try {
                // A new formatter is built on each call, in the default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
                return format.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String formatTime(long time) {
        // A zeroed time, such as a reset yesterday slot, shows as blank rather than the epoch.
        if (time <= 0) {
            return "";
        }

        Date date = new Date(time);
        return formatDate(date);
    }

    private void bindViews() {
        tvSaveTime = findViewById(R.id.tv_save_time);
        tvYesterdayLast = findViewById(R.id.tv_last_step);
        tvTodayFirst = findViewById(R.id.tv_current_first_step);
        tvCurrentStep = findViewById(R.id.tv_current_step);

        tvSupport = findViewById(R.id.tv_support);
        llScheme2 = findViewById(R.id.ll_scheme2);
        btRefresh = findViewById(R.id.bt_refresh);
        tvCount = findViewById(R.id.tv_count);
        viewFlipper = findViewById(R.id.v_flipper);
        lvList = findViewById(R.id.lv_listview);
    }

}
