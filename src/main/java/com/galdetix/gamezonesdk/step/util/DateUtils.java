/*
 * Static helpers for local calendar days and for checking the step sensor.
 */
package com.galdetix.gamezonesdk.step.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";


    /**
     * 将字符串解析为日历
     *
     * @param dateString 日期字符串
     * @return 日历对象
     */
    public static Calendar parseDate(String dateString) {
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads. The pattern is read in the default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            Date date = dateFormat.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            clearTime(calendar);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清除时间
     *
     * @param c 日历
     */
    public static void clearTime(Calendar c) {
        // Changes the calendar in place to midnight at the start of its own day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 毫秒时间戳是否与当前时间为同一天
     *
     * @param timeMill 毫秒时间戳
     * @return true：同一天、false：不是同一天
     */
    public static boolean isSameDay(long timeMill) {
        // Compares the year and the day of the year in the default time zone. A time 24 hours
        // earlier counts as a different day even if the clock reads the same.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar target = Calendar.getInstance();
        target.setTime(new Date(timeMill));
        return target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && (target.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0);
    }

    /**
     * Returns true only when SensorManager reports a default TYPE_STEP_COUNTER sensor. A null
     * context or a missing service gives false, because the exception is caught.
     */
    public static boolean hasStepSensor(Context context) {
        boolean result = false;

        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (null != sensorManager) {
                if (null != sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
