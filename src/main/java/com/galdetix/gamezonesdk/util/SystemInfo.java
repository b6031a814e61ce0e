/*
 * Collects facts about the device and the host app for the SDK. ROM name and version come from
 * system properties read by reflection, chosen by matching the brand property against a fixed
 * list, and cached in romInfo after the first lookup. App name, package name and installed version
 * come from the Application registered with GameZoneSdk. getConfigVersionCode reads the version
 * configured in GameSDKConfig instead. Failed lookups yield null, 0 or "".
 */
package com.galdetix.gamezonesdk.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;

import java.lang.reflect.Method;
import java.util.HashMap;

public class SystemInfo {
    private static final String BRAND_PROP = "ro.product.brand";
    private static final String VIVO = "vivo";
    private static final String OPPO = "oppo";
    private static final String HUAWEI = "huawei";
    private static final String HONOR = "honor";
    private static final String XIAOMI = "Xiaomi";
    private static final String GIONEE = "gionee";
    private static final String MEIZU = "Meizu";
    private static final String KOOBEE = "koobee";
    private static final String LEPHONE = "lephone";
    private static final String LETV = "letv";
    private static final String COOLPAD = "coolpad";

    private static final String FUNTOUCH_OS = "Funtouch OS";
    private static final String COLOR_OS = "Color OS";
    private static final String EMUI = "EMUI";
    private static final String AMIGO = "Amigo";
    private static final String MIUI = "MIUI";
    private static final String FLYME_OS = "Flyme OS";
    private static final String DIDO = "Dido";
    private static final String LE_360UI = "LE_360UI";
    private static final String EUI = "EUI";
    private static final String COOLUI = "CoolUI";

    private static final String VIVO_DISPLAY_PROP = "ro.vivo.os.build.display.id";
    private static final String OPPO_ROM_PROP = "ro.build.version.opporom";
    private static final String EMUI_VERSION_KEY = "ro.build.version.emui";
    private static final String MIUI_VERSION_PROP = "ro.build.version.incremental";
    private static final String DISPLAY_ID_PROP = "ro.build.display.id";
    private static final String SYSTEM_VERSION_PROP = "ro.product.system.version";
    private static final String UI_VERSION_PROP = "ro.build.uiversion";
    private static final String LETV_VERSION_PROP = "ro.letv.release.version";
    private static final String DISPLAY_ID_PROP_ALT = "ro.build.display.id";
    private static final String EMUI_NAME_ALT = "EMUI";
    private static final String EMUI_VERSION_KEY_ALT = "ro.build.version.emui";

    private static final String ROM_OS_NAME_KEY = "romOsName";
    private static final String ROM_OS_VERSION_KEY = "romOsVersion";

    /**
     * Shared cache for both ROM values: either getter fills both keys with one detectRom call. It
     * is a plain HashMap with no locking.
     */
    private static final HashMap<String, String> romInfo = new HashMap<String, String>();

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection; any failure
     * prints the error and returns null.
     */
    private static String getSystemProperty(String key) {
        String propertyValue = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[]{String.class});
            propertyValue = (String) (get.invoke(null, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propertyValue;
    }

    private static boolean isBrand(String brandName) {
        String brand = getSystemProperty(BRAND_PROP);
        // The comparison ignores case, so mixed-case constants also match lowercase property
        // values; an unreadable or empty brand matches nothing.
        return !TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(brandName);
    }

    public static String getPackageName() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }
        return application.getPackageName();
    }

    /**
     * Drops everything before the first digit; for example, "V3.2" gives "3.2". A string with no
     * digit keeps fromIndex 0 and is returned whole, so "abc" stays "abc".
     */
    private static String extractVersionDigits(String version) {
        String needVersion = "";
        if (TextUtils.isEmpty(version)) {
            return needVersion;
        }

        try {
            int fromIndex = 0;
            for (int i = 0; i < version.length(); i++) {
                if (Character.isDigit(version.charAt(i))) {
                    fromIndex = i;
                    break;
                }
            }
            return version.substring(fromIndex, version.length());
        } catch (Exception ex) {
            // ignore
        }
        return needVersion;
    }

    public static String getRomName() {
        // If detectRom throws before storing, the key stays absent: null is returned and detection
        // is retried on the next call.
        if (!romInfo.containsKey(ROM_OS_NAME_KEY)) {
            detectRom();
        }
        return romInfo.get(ROM_OS_NAME_KEY);
    }

    public static String getRomVersion() {
        if (!romInfo.containsKey(ROM_OS_VERSION_KEY)) {
            detectRom();
        }
        return romInfo.get(ROM_OS_VERSION_KEY);
    }

    /**
     * Reports the version configured through GameSDKConfig, not the installed package's version,
     * and 0 when none is set.
     */
    public static int getConfigVersionCode() {
        AppVersionInfo appVersionInfo = GameSDKConfig.getAppVersionInfo();
        if (null != appVersionInfo) {
            return appVersionInfo.getVersionCode();
        }
        return 0;
    }

    /**
     * Brands are tried in order and the first match wins; each isBrand call reads the brand
     * property again. Two of the brands map to the same ROM name and version property.
     */
    private static void detectRom() {
        try {
            if (isBrand(VIVO)) {
                romInfo.put(ROM_OS_NAME_KEY, FUNTOUCH_OS);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(VIVO_DISPLAY_PROP)));
            } else if (isBrand(OPPO)) {
                romInfo.put(ROM_OS_NAME_KEY, COLOR_OS);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(OPPO_ROM_PROP)));
            } else if (isBrand(HUAWEI)) {
                romInfo.put(ROM_OS_NAME_KEY, EMUI);
                romInfo.put(ROM_OS_VERSION_KEY,
                        extractVersionDigits(getSystemProperty(EMUI_VERSION_KEY)));
            } else if (isBrand(HONOR)) {
                romInfo.put(ROM_OS_NAME_KEY, EMUI);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(EMUI_VERSION_KEY)));
            } else if (isBrand(XIAOMI)) {
                romInfo.put(ROM_OS_NAME_KEY, MIUI);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(MIUI_VERSION_PROP)));
            } else if (isBrand(GIONEE)) {
                romInfo.put(ROM_OS_NAME_KEY, AMIGO);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(DISPLAY_ID_PROP)));
            } else if (isBrand(MEIZU)) {
                romInfo.put(ROM_OS_NAME_KEY, FLYME_OS);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(DISPLAY_ID_PROP)));
            } else if (isBrand(KOOBEE)) {
                romInfo.put(ROM_OS_NAME_KEY, DIDO);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(SYSTEM_VERSION_PROP)));
            } else if (isBrand(LEPHONE)) {
                romInfo.put(ROM_OS_NAME_KEY, LE_360UI);
                romInfo.put(ROM_OS_VERSION_KEY, extractVersionDigits(getSystemProperty(UI_VERSION_PROP)));
            } else if (isBrand(LETV)) {
                romInfo.put(ROM_OS_NAME_KEY, EUI);
                romInfo.put(ROM_OS_VERSION_KEY,
                        extractVersionDigits(getSystemProperty(LETV_VERSION_PROP)));
            } else if (isBrand(COOLPAD)) {
                romInfo.put(ROM_OS_NAME_KEY, COOLUI);
                // No version property is read for this brand, so its version is stored as "".
                romInfo.put(ROM_OS_VERSION_KEY, "");
            } else {
                // Storing "" marks detection as done, so a device with an unlisted brand is not
                // probed again.
                romInfo.put(ROM_OS_NAME_KEY, "");
                romInfo.put(ROM_OS_VERSION_KEY, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppName() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }

        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        PackageManager pm = application.getPackageManager();
        if (pm == null) {
            return null;
        }

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel returns a CharSequence, and String.valueOf turns it into plain
            // text.
            return String.valueOf(pm.getApplicationLabel(appInfo));
        } catch (Throwable e) {
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "get app name error");
        }
        return null;
    }

    public static int getInstalledVersionCode() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return 0;
        }

        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        PackageManager pm = application.getPackageManager();
        if (pm == null) {
            return 0;
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // This is the code of the app hosting the SDK; a return of 0 covers both a missing
            // Application and a failed lookup.
            return packageInfo.versionCode;
        } catch (Throwable e) {
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "get app version code error");
        }
        return 0;
    }

    public static String getInstalledVersionName() {
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return null;
        }

        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        PackageManager pm = application.getPackageManager();
        if (pm == null) {
            return null;
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // versionName can be null when the package declares none, so a null result does not by
            // itself mean the lookup failed.
            return packageInfo.versionName;
        } catch (Throwable e) {
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "get app version code error");
        }
        return null;
    }
}
