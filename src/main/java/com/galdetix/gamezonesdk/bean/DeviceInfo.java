/*
 * Gathers app and device details into an object that can only be made through Builder. Callers set
 * whatever they know on the builder. build() runs Checks.checkNotEmpty on channel, uuid and uid,
 * then hands the builder to the private constructor. The constructor keeps each supplied value,
 * and for several empty ones it looks the value up instead: app name, codes and package through
 * SystemInfo, and Android ID, IMEI and MAC through WlbInfoUtils with GameZoneSdk.getApplication().
 * Fields with no lookup keep their initializers, so brand, model, oem and osv come from
 * android.os.Build unless overridden.
 */
package com.galdetix.gamezonesdk.bean;

import android.os.Build;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.Checks;
import com.galdetix.gamezonesdk.util.SystemInfo;
import com.statistic2345.WlbInfoUtils;

/**
 * description:设备信息
 */
public class DeviceInfo {
    /**
     * 渠道号
     */
    private String channel;

    /**
     * 原始渠道号
     */
    private String originalChannel = "";
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用包名
     */
    private String packageName;
    /**
     * 应用版本名
     */
    private String appVersion;
    /**
     * 应用版本号
     */
    private int appCode;
    /**
     * sdk 版本号
     */
    private int sdkVersionCode = GameZoneSdk.VERSION_CODE;

    /**
     * android id
     */
    private String deviceId;
    /**
     * IMEI
     */
    private String imei;
    /**
     * IMSI
     */
    private String imsi;
    /**
     * mac address
     */
    private String mac;
    /**
     * 设备 品牌
     */
    private String brand = Build.BRAND;
    /**
     * 设备 型号
     */
    private String model = Build.MODEL;
    /**
     * 硬件 制造商
     */
    private String oem = Build.MANUFACTURER;
    /**
     * os版本
     */
    private String osv = Build.VERSION.RELEASE;
    /**
     * 操作系统类型
     */
    private String os = "Android";
    /**
     * 操作系统平台
     */
    private String platform = "Android";
    /**
     * 设备唯一uuid
     */
    private String uuid;
    /**
     * Copied unchanged from the builder; build() checks it with Checks.checkNotEmpty along with
     * channel and uuid.
     */
    private String uid;

    /**
     * 用户补丁版本
     */
    private String patchVersionName;

    /**
     * Stays 0 unless the builder holds a non-zero code, so 0 also means no patch code was given.
     */
    private int patchVersionCode;

    /**
     * rom 名称
     */
    private String romOsName;
    /**
     * rom 版本
     */
    private String romOsVersion;
    /**
     * api
     */
    private int osSdk;

    /**
     * 时间戳
     */
    private String timestamp;
    /**
     * Stays null unless the builder holds a non-empty value; unlike deviceId there is no lookup to
     * fall back on.
     */
    private String smDeviceId;

    /**
     * Field initializers have already run when this body starts, so each step keeps that default,
     * takes the builder value, or replaces an empty builder value with a lookup. TextUtils.isEmpty
     * treats null and "" alike, so passing either to a setter gives the same fallback.
     */
    private DeviceInfo(Builder builder) {
        channel = builder.channel;
        uuid = builder.uuid;
        uid = builder.uid;
        if (TextUtils.isEmpty(builder.appName)) {
            appName = SystemInfo.getAppName();
        } else {
            appName = builder.appName;
        }

        // An int cannot be unset, so 0 stands for not given: calling setAppCode(0) and never
        // calling it both lead to SystemInfo.getInstalledVersionCode().
        if (builder.appCode == 0) {
            appCode = SystemInfo.getInstalledVersionCode();
        } else {
            appCode = builder.appCode;
        }

        if (TextUtils.isEmpty(builder.appVersion)) {
            appVersion = SystemInfo.getInstalledVersionName();
        } else {
            appVersion = builder.appVersion;
        }

        // No lookup here: an empty builder brand leaves the Build.BRAND value set at field
        // initialization. The same holds for model, oem and osv below.
        if (!TextUtils.isEmpty(builder.brand)) {
            brand = builder.brand;
        }

        // Each of the three WlbInfoUtils calls runs only when the builder value is empty, so
        // supplying deviceId, imei and mac avoids every call that reads
        // GameZoneSdk.getApplication().
        if (TextUtils.isEmpty(builder.deviceId)) {
            deviceId = WlbInfoUtils.getAndroidID(GameZoneSdk.getApplication(), "");
        } else {
            deviceId = builder.deviceId;
        }

        if (TextUtils.isEmpty(builder.imei)) {
            imei = WlbInfoUtils.getIMEI(GameZoneSdk.getApplication(), "");
        } else {
            imei = builder.imei;
        }

        if (TextUtils.isEmpty(builder.mac)) {
            mac = WlbInfoUtils.getMAC(GameZoneSdk.getApplication(), "");
        } else {
            mac = builder.mac;
        }

        if (!TextUtils.isEmpty(builder.model)) {
            model = builder.model;
        }

        if (!TextUtils.isEmpty(builder.oem)) {
            oem = builder.oem;
        }

        if (!TextUtils.isEmpty(builder.osv)) {
            osv = builder.osv;
        }

        if (TextUtils.isEmpty(builder.packageName)) {
            packageName = SystemInfo.getPackageName();
        } else {
            packageName = builder.packageName;
        }

        // This block tests the non-empty case first, unlike the blocks above, but the result is
        // the same: the builder value wins, otherwise SystemInfo supplies the ROM name.
        if (!TextUtils.isEmpty(builder.romOsName)) {
            romOsName = builder.romOsName;
        } else {
            romOsName = SystemInfo.getRomName();
        }
        if (!TextUtils.isEmpty(builder.romOsVersion)) {
            romOsVersion = builder.romOsVersion;
        } else {
            romOsVersion = SystemInfo.getRomVersion();
        }

        // From here on no field has a lookup. An empty or zero builder value leaves the field at
        // its initializer: null for patchVersionName, imsi, timestamp and smDeviceId, and 0 for
        // patchVersionCode and osSdk.
        if (!TextUtils.isEmpty(builder.patchVersionName)) {
            patchVersionName = builder.patchVersionName;
        }

        if (builder.patchVersionCode != 0) {
            patchVersionCode = builder.patchVersionCode;
        }

        // originalChannel starts as "" rather than null and is replaced only by a non-empty value,
        // so getOriginalChannel never returns null.
        if (!TextUtils.isEmpty(builder.originalChannel)) {
            originalChannel = builder.originalChannel;
        }

        // osSdk is not read from Build.VERSION here; unless the builder sets a non-zero level,
        // getOsSdk returns 0.
        if (builder.osSdk != 0) {
            osSdk = builder.osSdk;
        }

        if (!TextUtils.isEmpty(builder.imsi)) {
            imsi = builder.imsi;
        }

        if (!TextUtils.isEmpty(builder.timestamp)) {
            timestamp = builder.timestamp;
        }

        if (!TextUtils.isEmpty(builder.smDeviceId)) {
            smDeviceId = builder.smDeviceId;
        }
    }


    public int getAppCode() {
        return appCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getOem() {
        return oem;
    }

    public String getOriginalChannel() {
        return originalChannel;
    }

    public int getOsSdk() {
        return osSdk;
    }

    public String getOsv() {
        return osv;
    }

    /**
     * Fixed at "Android", as is platform; the builder has no setter for either.
     */
    public String getOs() {
        return os;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Always GameZoneSdk.VERSION_CODE; neither the builder nor the constructor touches this field.
     */
    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUid() {
        return uid;
    }

    public String getPatchVersionName() {
        return patchVersionName;
    }

    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public String getRomOsName() {
        return romOsName;
    }

    public String getRomOsVersion() {
        return romOsVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSmDeviceId() {
        return smDeviceId;
    }

    /**
     * Every field starts null or 0, which the constructor reads as not given. Setters only store
     * the value and return this for chaining, so a later call to the same setter replaces an
     * earlier one.
     */
    public static class Builder {
        private String channel;
        private String brand;
        private String appName;
        private String packageName;
        private String appVersion;
        private String deviceId;
        private String imei;
        private String imsi;
        private String mac;
        private String model;
        private String osv;
        private String oem;
        private int appCode;
        private String uuid;
        private String uid;
        private String patchVersionName;
        private int patchVersionCode;
        private String romOsName;
        private String romOsVersion;
        private String originalChannel;
        private int osSdk;
        private String timestamp;
        private String smDeviceId;

        public Builder() {

        }

        /**
         * Takes the app version code; 0 is treated as unset and replaced with the installed
         * version code.
         */
        public Builder setAppCode(int versionCode) {
            this.appCode = versionCode;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * setIMEI and setImei store into the same field, so whichever is called last wins.
         */
        public Builder setIMEI(String imei) {
            this.imei = imei;
            return this;
        }
        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setMAC(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setOEM(String oem){
            this.oem = oem;
            return this;
        }
        public Builder setOSV(String osv) {
            this.osv = osv;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setUID(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUUID(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPatchVersionName(String patchVersionName) {
            this.patchVersionName = patchVersionName;
            return this;
        }

        public Builder setPatchVersionCode(int patchVersionCode) {
            this.patchVersionCode = patchVersionCode;
            return this;
        }

        public Builder setRomOSName(String romOsName) {
            this.romOsName = romOsName;
            return this;
        }

        public Builder setRomOSVersion(String romOsVersion) {
            this.romOsVersion = romOsVersion;
            return this;
        }

        public Builder setOriginalChannel(String originalChannel) {
            this.originalChannel = originalChannel;
            return this;
        }

        public Builder setOsSdk(int osSdk) {
            this.osSdk = osSdk;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSmDeviceId(String smDeviceId) {
            this.smDeviceId = smDeviceId;
            return this;
        }

        /**
         * Only channel, uuid and uid are checked, in that order, before the constructor runs.
         * Everything else may be left unset and is resolved as the constructor describes.
         */
        public DeviceInfo build() {
            Checks.checkNotEmpty("channel must not empty", channel);
            Checks.checkNotEmpty("uuid must not empty", uuid);
            Checks.checkNotEmpty("uid must not empty", uid);
            return new DeviceInfo(this);
        }

    }
}
