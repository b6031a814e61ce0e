/*
 * Decides whether this app is the device's default browser and, if not, when to prompt the user to
 * make it one. Browsers are found by resolving a sample web URL with the package manager and
 * keeping apps whose preferred filters match it. The first match is treated as the default. A
 * monthly launch counter, the last launch time, a tooltip flag and the last tooltip time are kept
 * in preferences on the application object. notifyIfShouldShowTooltip combines these off the
 * calling thread: it records the launch, then checks device modes, default status and the
 * counters, and finally posts message 1 to the caller's handler.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetor.base.thread.TaskExecutor;
import com.veltetor.base.statistics.StatisticsAgent;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 默认浏览器相关工具
 */
public class DefaultBrowserHelper {

    /**
     * Sample URL set as the data of every intent used to find or choose a browser; an app that can
     * view it counts as a browser.
     */
    public static final String DEFAULT_BROWSER_URL = "http://m.browser.example/?DEFAULT_BROWSER_URL";

    // 首选项存储KEY
    private static final String LAUNCH_COUNTER_KEY = "launch_counter_per_month";
    /**
     * Set to true by the monthly-threshold path of notifyIfShouldShowTooltip and set back to false
     * by clearTooltipShown.
     */
    private static final String TOOLTIP_SHOWN_KEY = "is_tooltip_shown_and_not_dismissed_by_user";
    /**
     * Epoch milliseconds of the latest recordLaunch call. The default of 0 falls in 1970, so a
     * missing value never matches the current month.
     */
    private static final String PREVIOUS_LAUNCH_DATE_KEY = "previous_launch_date";
    /**
     * Epoch milliseconds written by recordTooltipShowDate and read by isTooltipDue.
     */
    private static final String TOOLTIP_LAST_SHOW_DATE_KEY = "tooltip_last_show_date";

    // 常量定义
    private static final int LAUNCH_THRESHOLD = 3;

    /**
     * 获取系统默认浏览器package
     */
    public static String getDefaultBrowserPackage(Context context) {
        // Only the first collected entry is used; an empty list or a null first entry gives an
        // empty string, never null.
        ArrayList activities = queryBrowserActivities(context);
        Iterator iterator = activities.iterator();
        if (iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            if (resolveInfo != null) {
                return resolveInfo.activityInfo.packageName;
            }
        }
        return "";
    }

    /**
     * 列出当前设备上所有浏览器
     */
    public static ArrayList queryBrowserActivities(Context context) {
        // A null context yields an empty list, so callers can iterate the result without a null
        // check.
        ArrayList browsers = new ArrayList();
        if (context == null) {
            return browsers;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(DEFAULT_BROWSER_URL));
        try {
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null) {
                ArrayList<ComponentName> preferActivities = new ArrayList<>();
                ArrayList<IntentFilter> filters = new ArrayList<>();
                for (ResolveInfo resolveInfo : list) {
                    // Both lists are reused for each package and are cleared first, because
                    // getPreferredActivities appends its results to them.
                    filters.clear();
                    preferActivities.clear();
                    // A package counts only if it holds a preferred filter that is browsable or
                    // default and handles http. It is added once for each such filter, so the same
                    // entry can appear more than once.
                    packageManager.getPreferredActivities(filters, preferActivities, resolveInfo.activityInfo.packageName);
                    for (IntentFilter intentFilter : filters) {
                        if (intentFilter.hasCategory(Intent.CATEGORY_BROWSABLE)
                                || intentFilter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                            if (intentFilter.hasDataScheme("http")) {
                                browsers.add(resolveInfo);
                            }
                        }
                    }
                    // 部分品牌需用系统解析出的Activity补充
                    if ((Build.BRAND.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= 24)||
                            Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
                        // On the listed brands (the first only from API 24), the system's own
                        // resolution is the fallback. If it resolves to nothing, the scan stops.
                        // If no preferred browser was found and only one app handles the URL, that
                        // app is taken as the default and the scan ends.
                        ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
                        if (resolveActivity == null || resolveActivity.activityInfo == null) {
                            break;
                        }
                        if (browsers.isEmpty() && list.size() == 1) {
                            browsers.add(resolveActivity);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the entries collected so far are returned.
            e.printStackTrace();
        }
        return browsers;
    }

    /**
     * 查询浏览器列表是否为空
     */
    public static boolean isBrowserListEmpty(Context context) {
        // Empty means no package has a matching preferred filter, so this is also true when
        // browsers are installed but none is set as default.
        return !queryBrowserActivities(context).iterator().hasNext();
    }

    /**
     * 是否为默认浏览器
     */
    public static boolean isDefaultBrowser(Context context) {
        // An empty package from getDefaultBrowserPackage never equals a real package name, so "no
        // default found" reads as false.
        return TextUtils.equals(AppInfoUtils.getOwnPackageName(context), getDefaultBrowserPackage(context));
    }

    /**
     * 显示设置默认浏览器的系统页面
     */
    public static void showSetDefaultBrowserPage(Context context) {
        if (context == null) {
            return;
        }

        // 上报事件（请求设置为默认浏览器时）
        StatisticsAgent.trackEvent("popEventSetDefault");
        // The event above is tracked before this block, so it is counted even when the activity
        // fails to start.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("set_browser_congratulation", "set_browser_congratulation");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //给定数据样本
            intent.setData(Uri.parse(DEFAULT_BROWSER_URL));
            //华为和荣耀不指定系统选择器
            if (!Build.BRAND.equalsIgnoreCase("huawei") && !Build.BRAND.equalsIgnoreCase("honor")) {
                // Targets the system resolver activity so a chooser is shown for the sample URL.
                // On the two excluded brands the intent is sent without a component and resolves
                // normally.
                intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including a missing resolver component, ends with a short toast instead
            // of a crash.
            Toast.makeText(context, "你的手机无法设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 记录是否展示过并且未被用户手动关闭
     */
    public static void setTooltipShown() {
        PreferenceUtils.put(CompatBrowser.getApplication(), TOOLTIP_SHOWN_KEY, true);
    }

    /**
     * 记录tooltip显示日期
     */
    public static void recordTooltipShowDate() {
        PreferenceUtils.put(CompatBrowser.getApplication(), TOOLTIP_LAST_SHOW_DATE_KEY, new Date().getTime());
    }

    /**
     * 判断本月是否达到开启次数
     */
    public static boolean isLaunchThresholdReachedThisMonth() {
        // Called after recordLaunch in notifyIfShouldShowTooltip, so this stored time is normally
        // the current launch and the month test passes.
        Date previousDate = new Date(PreferenceUtils.get(CompatBrowser.getApplication(), PREVIOUS_LAUNCH_DATE_KEY, 0L));
        Date now = new Date();

        Calendar previousCalendar = Calendar.getInstance();
        previousCalendar.setTime(previousDate);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);

        boolean sameYearMonth = previousCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) &&
                previousCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH);
        int launchTime = PreferenceUtils.get(CompatBrowser.getApplication(), LAUNCH_COUNTER_KEY, 0);

        // Requires exact equality. For example, the third launch in a month leaves the counter at
        // 3 and returns true. At the fourth launch it is 4 and returns false, so the threshold is
        // met on one launch per month.
        return sameYearMonth && launchTime == LAUNCH_THRESHOLD;
    }

    /**
     * 判断tooltip显示间隔是否到期
     */
    public static boolean isTooltipDue() {
        long lastShowDate = PreferenceUtils.get(CompatBrowser.getApplication(), TOOLTIP_LAST_SHOW_DATE_KEY, 0L);
        long dueMilliseconds = new Date().getTime() - lastShowDate;
        long dueSeconds = dueMilliseconds / 1000;
        long dueMinutes = dueSeconds / 60;
        long dueHours = dueMinutes / 60;
        // Integer division truncates to whole days. For example, 8 days 1 hour gives 8 and is due,
        // while 7 days 23 hours gives 7 and is not. With no stored time (0), the gap runs from
        // 1970, so the result is due.
        long dueDays = dueHours / 24;

        return dueDays > 7;
    }

    /**
     * 打开指定应用的详情设置页
     */
    public static void openAppDetailsForResult(Activity activity, String packageName, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        // The literal is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", packageName, null));
        try {
            // The outcome comes back to the activity's onActivityResult with this requestCode; any
            // exception on launch is only logged.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开本应用的详情设置页
     */
    public static void openAppSettingsForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Always targets this app's own package, whatever other package names exist.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回是否展示过并且未被用户手动关闭
     */
    public static boolean isTooltipShown() {
        return PreferenceUtils.get(CompatBrowser.getApplication(), TOOLTIP_SHOWN_KEY, false);
    }

    /**
     * 清空是否展示过并且未被用户手动关闭
     */
    public static void clearTooltipShown() {
        PreferenceUtils.put(CompatBrowser.getApplication(), TOOLTIP_SHOWN_KEY, false);
    }

    /**
     * 判断是否显示tooltip提示
     */
    public static void notifyIfShouldShowTooltip(final Intent intent, final Handler handler) {
        // Returns before any work, including counting the launch, unless both arguments exist and
        // IntentChecker.checkType returns 1.
        if (handler == null || intent == null || IntentChecker.checkType(intent) != 1) {
            return;
        }
        // Preference reads and package queries run through TaskExecutor; the handler then carries
        // the result back to its own thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The launch is counted before any early return, so the monthly counter grows even
                // in restricted or locked-down mode or when this app is already the default.
                recordLaunch();
                if (DeviceModeUtil.isRestricted() || DeviceModeUtil.isLockedDown()) {
                    return;
                }
                if (isDefaultBrowser(CompatBrowser.getApplication().getApplicationContext())) {
                    return;
                }
                // There are two triggers: the monthly threshold is met on this launch, or the flag
                // is set and more than 7 days have passed since the stored show time.
                if (isLaunchThresholdReachedThisMonth() || (isTooltipShown() && isTooltipDue())) {
                    if (isLaunchThresholdReachedThisMonth()) {
                        // Only the threshold path sets the flag; the 7-day path keeps whatever
                        // value is stored.
                        setTooltipShown();
                    }
                    if (!DeviceModeUtil.isOfflineMode() && !DeviceModeUtil.isLockedDown()
                            && !DeviceModeUtil.isSafeMode()) {
                        if (handler != null) {
                            // Nothing here calls recordTooltipShowDate, so the stored show time
                            // changes only when another caller records it.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 记录开启次数和当前时间
     */
    public static void recordLaunch() {
        Date previousDate = new Date(PreferenceUtils.get(CompatBrowser.getApplication(), PREVIOUS_LAUNCH_DATE_KEY, 0L));
        Date now = new Date();
        // The old time is read above before the new one is written. Reversing these steps would
        // always compare now with now.
        PreferenceUtils.put(CompatBrowser.getApplication(), PREVIOUS_LAUNCH_DATE_KEY, now.getTime());

        Calendar previousCalendar = Calendar.getInstance();
        previousCalendar.setTime(previousDate);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);

        boolean sameYearMonth = previousCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) &&
                previousCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH);

        // A launch in the same year and month increments the counter; otherwise it restarts at 1.
        // For example, a launch on the last day of one month followed by one on the first day of
        // the next resets the counter to 1.
        if (sameYearMonth) {
            int launchTime = PreferenceUtils.get(CompatBrowser.getApplication(), LAUNCH_COUNTER_KEY, 0);
            PreferenceUtils.put(CompatBrowser.getApplication(), LAUNCH_COUNTER_KEY, launchTime + 1);
        } else {
            PreferenceUtils.put(CompatBrowser.getApplication(), LAUNCH_COUNTER_KEY, 1);
        }
    }
}
