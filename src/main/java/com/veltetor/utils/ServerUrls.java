/*
 * Maps the environment registered for one project key to base server addresses. initEnvironment
 * initialises the environment switcher with the application and registers the project key with a
 * value from AppInfoUtils. Each getter then reads the project's current environment name and
 * switches on it. st1, st2 and st3 select test hosts. Any other name, including "https" and
 * "online", falls through to a production host, except for suggestions, which use one host for
 * every environment.
 */
package com.veltetor.utils;

import android.app.Application;

import com.veltetor.base.util.AppInfoUtils;
import com.galdetix.env.EnvSwitcher;

/**
 * 各环境下的服务端地址
 */
public class ServerUrls {

    /**
     * Project key used both to register with the switcher and to query it; every getter depends on
     * it matching the registered key.
     */
    public static final String PROJECT_NAME = "browser2345";

    /**
     * Calls init before register, in that order, and is expected to run before any getter reads an
     * environment.
     */
    public static void initEnvironment(Application application){
        EnvSwitcher.init(application);
        EnvSwitcher.register(AppInfoUtils.getEnvRegisterValue(application),PROJECT_NAME);
    }

    /**
     * 服务端地址,设备激活接口
     */
    public static String getAppServerUrl() {
        // Test hosts here use plain http. The "https" and "online" branches return the same
        // production address as the default.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "http://app.st1.browser-test.example";
            case "st2":
                return "http://app.st2.browser-test.example";
            case "st3":
                return "http://app.st3.browser-test.example";
            case "https":
                return "https://app.browser.example";
            case "online":
            default:
                return "https://app.browser.example";
        }
    }

    /**
     * mbrowser服务端地址
     */
    public static String getMbrowserUrl() {
        // Same pattern as getAppServerUrl: http test hosts, and one https production host shared
        // by "https", "online" and unknown names.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "http://mbrowser.st1.browser-test.example";
            case "st2":
                return "http://mbrowser.st2.browser-test.example";
            case "st3":
                return "http://mbrowser.st3.browser-test.example";
            case "https":
                return "https://mbrowser.browser.example";
            case "online":
            default:
                return "https://mbrowser.browser.example";
        }
    }

    /**
     * 后台服务地址
     */
    public static String getHoutaiUrl() {
        // Follows the same environment mapping as the getters above, for the houtai host.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "http://houtai.st1.browser-test.example";
            case "st2":
                return "http://houtai.st2.browser-test.example";
            case "st3":
                return "http://houtai.st3.browser-test.example";
            case "https":
                return "https://houtai.browser.example";
            case "online":
            default:
                return "https://houtai.browser.example";
        }
    }

    /**
     * 通行证地址
     */
    public static String getPassportUrl() {
        // Has no "https" case, so that name reaches the default production host; the test hosts
        // here already use https.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "https://passport.st1.browser-test.example";
            case "st2":
                return "https://passport.st2.browser-test.example";
            case "st3":
                return "https://passport.st3.browser-test.example";
            case "online":
            default:
                return "https://passport.browser.example";
        }
    }

    /**
     * 获取联想词的地址
     */
    public static String getSuggestionUrl() {
        // Every case falls into default, so the result is the same external host in every
        // environment.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
            case "st2":
            case "st3":
            case "online":
            default:
                return "http://suggestion.baidu.com";
        }
    }

    /**
     * 获取天气信息
     */
    public static String getTianqiUrl() {
        // Test environments return http hosts; "https", "online" and unknown names share one https
        // production address.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "http://tianqi.st1.browser-test.example";
            case "st2":
                return "http://tianqi.st2.browser-test.example";
            case "st3":
                return "http://tianqi.st3.browser-test.example";
            case "https":
                return "https://tianqi.browser.example";
            case "online":
            default:
                return "https://tianqi.browser.example";
        }
    }

    /**
     * 获取升级信息地址
     */
    public static String getUpdateUrl() {
        // The production host name has a different form from the test host names, so the address
        // cannot be built by substituting the environment.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "http://update-m.st1.browser-test.example";
            case "st2":
                return "http://update-m.st2.browser-test.example";
            case "st3":
                return "http://update-m.st3.browser-test.example";
            case "https":
                return "https://update.m.browser.example";
            case "online":
            default:
                return "https://update.m.browser.example";
        }
    }

    /**
     * 通用的天气信息地址
     */
    public static String getWapTianqiUrl() {
        // Same mapping as getTianqiUrl, but with the waptianqi host prefix.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "http://waptianqi.st1.browser-test.example";
            case "st2":
                return "http://waptianqi.st2.browser-test.example";
            case "st3":
                return "http://waptianqi.st3.browser-test.example";
            case "https":
                return "https://waptianqi.browser.example";
            case "online":
            default:
                return "https://waptianqi.browser.example";
        }
    }

    /**
     * 旧服务地址
     */
    public static String getLegacyAppUrl() {
        // Has no "https" case. The production address is on a different domain from the test hosts
        // and the other getters.
        switch (EnvSwitcher.getProjectEnv(PROJECT_NAME)) {
            case "st1":
                return "https://app-portal.st1.browser-test.example";
            case "st2":
                return "https://app-portal.st2.browser-test.example";
            case "st3":
                return "https://app-portal.st3.browser-test.example";
            case "online":
            default:
                return "https://app.portal.example";
        }
    }
}
