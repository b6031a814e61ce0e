/*
 * Holds the common parameters in a data wrapper around DataBean, whose fields are all public
 * strings, version codes included; nothing here fills them.
 */
package com.veltetor.jsbridge.bean;

import com.veltetor.base.model.INoProGuard;

/**
 * The app's common parameters handed to H5 pages.
 */
public class GetCommonParamBean implements INoProGuard {
    public DataBean data;

    /**
     * Nested as a static class, so it can be created without an outer instance.
     */
    public static class DataBean implements INoProGuard {
        public String commonAppName;
        public String commonPlatform;
        public String commonChannel;
        public String commonAppVersion;
        public String commonAppVersionCode;
        public String commonPackagename;
        public String commonImei;
        public String commonUid;
        public String commonRegId;
        public String commonOSVersion;
        public String commonHotAppVersion;
        public String commonHotAppVersionCode;
        public String passid;
    }
}
