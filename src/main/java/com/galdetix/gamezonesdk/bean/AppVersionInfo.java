/*
 * Holds version data for the host app and for an optional patch. Setting the version code or name
 * also writes the matching appVersion field, so each pair stays equal. Patch code and name are
 * kept as separate plain strings.
 */
package com.galdetix.gamezonesdk.bean;

public class AppVersionInfo {

    /**
     * Begins at 200, and this class offers no way to change it.
     */
    private int code = 200;

    private int versionCode;

    private String versionName;

    /**
     * 此app的版本名称
     */
    private String appVersionName;

    /**
     * 此app的版本号
     */
    private int appVersionCode;

    private String patchVersionCode;


    private String patchVersionName;

    public int getCode() {
        return code;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Also copies into appVersionCode, which has no setter of its own, so this is the only call
     * that fills it.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        this.appVersionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Also copies into appVersionName, the only place that field is written.
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
        this.appVersionName = versionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getPatchVersionCode() {
        return patchVersionCode;
    }

    public void setPatchVersionCode(String patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }

    public String getPatchVersionName() {
        return patchVersionName;
    }

    public void setPatchVersionName(String patchVersionName) {
        this.patchVersionName = patchVersionName;
    }


}
