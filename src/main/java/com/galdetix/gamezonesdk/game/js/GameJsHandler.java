/*
 * Routes calls from the H5 page, arriving through the JS bridge, to native actions and answers
 * each with a JSON string through its CallBackFunction. handlerCustom passes every custom call to
 * dispatchMethod. dispatchMethod reads the "method" field and the "params" text from the payload
 * and switches to one handler per method name. The overridden PublicHandler hooks answer login and
 * user-info queries from the LoginCallback held by GameZoneSdk. Handlers that act on the hosting
 * screen reach it through a weak reference to a JSCallJavaAction, and nearly all replies go
 * through respond or respondCode, which log them and drop a null callback or empty text. Some
 * results arrive later: step data is built on an IO thread and answered on the main thread, and
 * trial-center info is pushed to the page through GameJsBridge instead of the callback.
 */
package com.galdetix.gamezonesdk.game.js;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.reflect.TypeToken;
import com.light2345.xbridge.H5UserInfo;
import com.light2345.xbridge.PublicHandler;
import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.Base64Util;
import com.galdetix.gamezonesdk.util.DataEncryptor;
import com.galdetix.gamezonesdk.util.JsonUtils;
import com.galdetix.gamezonesdk.util.PackageUtils;
import com.galdetix.gamezonesdk.util.ScreenUtils;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.bean.TrialCenterModel;
import com.galdetix.gamezonesdk.bean.WebviewGestureControl;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.share.IShareProcessor;
import com.galdetix.gamezonesdk.game.share.IShareResultCallback;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.wxauth.WxAuthorizeHelper;
import com.galdetix.gamezonesdk.step.StepManager;
import com.galdetix.gamezonesdk.step.bean.StepInfoBaseEntity;
import com.galdetix.gamezonesdk.step.bean.StepParamItemEntity;
import com.galdetix.gamezonesdk.step.bean.StepResult;
import com.we.interfaces.PullActionListener;
import com.we.model.ActivePullModel;
import com.we.model.task.TaskRequestListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS处理类
 * 此类对于h5调用的方法做统一处理
 */
public class GameJsHandler extends PublicHandler {
    /**
     * Log tag for every line this handler writes, including the request trace in dispatchMethod
     * and the reply trace in respond.
     */
    private static final String TAG = "GameZone.GAME";

    /**
     * Held weakly, so every use must call get() and handle null. Handlers react differently when
     * the screen is gone: some answer 416, activePull answers 405, and closeWebview, switchGame,
     * showSeriesGame and hideLoading still answer 200.
     */
    private WeakReference<JSCallJavaAction> actionRef;

    public GameJsHandler(JSCallJavaAction action) {
        this.actionRef = new WeakReference<>(action);
    }

    /**
     * Parses the whole payload and returns its "method" field. A missing field gives "" and
     * unparsable text gives null after logging; dispatchMethod treats both as empty and stops
     * without replying.
     */
    private String getMethodName(String params) {
        try {
            return new JSONObject(params).optString("method");
        } catch (Throwable throwable) {
            GameZoneLog.logError(TAG, "get method name encounter exception:", throwable.getMessage());
        }
        return null;
    }

    /**
     * Takes the params text already extracted by getParams, not the full payload. Empty input, a
     * missing key or bad JSON all give "".
     */
    private String getDeeplinkUrl(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(params);
            return json.optString("deeplinkUrl");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the "params" field as text: optString turns a nested object or array into its JSON
     * text, so callers can parse it again. For example, {"params":{"url":"a"}} gives {"url":"a"},
     * while {"params":"abc"} gives abc. Unparsable input gives null.
     */
    private String getParams(String params) {
        try {
            return new JSONObject(params).optString("params");
        } catch (Throwable throwable) {
            GameZoneLog.logError(TAG, "get method name encounter exception:", throwable.getMessage());
        }
        return null;
    }

    //新游戏容器打开或mini游戏
    private void openGameActivity(Context context, String data, CallBackFunction function)
            throws JSONException {
        // Expects params to be a JSON object with at least "url". Missing params or an empty url
        // answer 405. Text that is not valid JSON throws, and handlerCustom turns that into 500.
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respondCode(function, 405);
            return;
        }

        JSONObject jsonObject = new JSONObject(params);
        String url = jsonObject.optString("url");

        // optInt gives 0 when the key is missing, so a page that omits it gets a window that is
        // not full screen.
        int isFullscreen = jsonObject.optInt("isFullscreen");
        int backStyle = jsonObject.optInt("backStyle");
        if (TextUtils.isEmpty(url)) {
            respondCode(function, 405);
            return;
        }
        // Only the value 2 selects full screen here, whereas openUrlInNewWindow uses 1. The raw
        // params text is also handed to GameActivity.
        GameActivity.show(url, isFullscreen == 2, backStyle, context, params);
        respond(function, "{\"code\":200}");
    }

    //获取用户信息
    private void sendUserInfo(CallBackFunction function) {
        // Three outcomes. Logged in with login info: the Gson JSON of LoginInfo, with no code
        // wrapper. Not logged in: 400. No callback, or logged in but with null info: 500.
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            if (loginCallback.isLogin()) {
                LoginInfo loginInfo = loginCallback.getLoginInfo();
                if (loginInfo != null) {
                    respond(function, toJson(loginInfo));
                    return;
                }
            } else {
                respond(function, "{\"code\":400}");
                return;
            }
        } else {
            GameZoneLog.logDebug(TAG, "login callback is null");
        }
        respondCode(function, 500);
    }

    //物理返回
    private void handleBackPress(final CallBackFunction function) {
        // Answers 200 when the screen consumed the back press, 422 when it declined, and 416 when
        // no live screen is attached.
        if (actionRef != null) {
            JSCallJavaAction action = actionRef.get();
            if (action != null) {
                boolean handleBackPress = action.handleBack();
                if (handleBackPress) {
                    respond(function, "{\"code\":200}");
                } else {
                    respond(function, "{\"code\":422}");
                }
                return;
            }
        }
        respond(function, "{\"code\":416}");
    }

    @Override
    public H5UserInfo getPublicUserInfo(Context context, JSONObject jsonObject) {
        // Copies the four public fields into the bridge's H5UserInfo. When there is no callback or
        // no info, it falls back to the superclass result.
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            PublicUserInfo callbackUserInfo = loginCallback.getPublicUserInfo();
            if (callbackUserInfo != null) {
                H5UserInfo userInfo = new H5UserInfo();
                userInfo.passId = callbackUserInfo.getPassId();
                userInfo.nick = callbackUserInfo.getNick();
                userInfo.profilePhoto = callbackUserInfo.getProfilePhoto();
                userInfo.extra = callbackUserInfo.getExtra();
                return userInfo;
            }
        }
        return super.getPublicUserInfo(context, jsonObject);
    }

    @Override
    public void goToLogin(Context context, JSONObject jsonObject) {
        // Without a LoginCallback this does nothing, and the page gets no signal.
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            loginCallback.gotoLogin(context);
        }
    }

    @Override
    public void handlerCustom(Context context, String data, CallBackFunction function) {
        // Catches Throwable so that any failure in a handler answers 500 instead of leaving the
        // page waiting. This includes the JSONException from handlers that parse params with new
        // JSONObject.
        try {
            dispatchMethod(context, data, function);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            respondCode(function, 500);
        }
    }

    @Override
    public boolean isLogin(Context context, JSONObject params) {
        // Reports not logged in whenever no LoginCallback is registered.
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            return loginCallback.isLogin();
        } else {
            return false;
        }
    }

    @Override
    public void openUrlInNewWindow(Context context, String url, JSONObject params) {
        // Defaults apply when params is null: a title bar, no full screen, no status-bar cover,
        // and dark status text. For example, {"isFullscreen":1,"barColor":1} gives full screen, a
        // title bar, no cover and light status text, because only barColor 0 keeps the text dark.
        boolean isFullScreen = false;
        boolean hasTitleBar = true;
        boolean statusBarCover = false;
        boolean statusBarTextDark = true;
        if (params != null) {
            isFullScreen = params.optInt("isFullscreen", 0) == 1;
            hasTitleBar = params.optInt("hasTitleBar", 1) == 1;
            statusBarCover = params.optInt("statusBarCover", 0) == 1;
            statusBarTextDark = params.optInt("barColor", 0) == 0;
        }
        // The sixth argument is fixed at 0, and null params are forwarded as "" rather than null.
        GameActivity.show(url, isFullScreen, hasTitleBar, statusBarCover, statusBarTextDark, 0,
                context, params != null ? params.toString() : "");
    }

    /**
     * Returns "" for empty input, an empty key, a missing key or bad JSON, so callers only need an
     * isEmpty check.
     */
    private String getJsonString(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }


    }


    //所有H5 js方法都在改代码点分发处理
    private void dispatchMethod(Context context, String data, CallBackFunction function) throws Exception {
        // Logs the raw payload before any check, so calls that are later ignored still show in the
        // log.
        GameZoneLog.logDebug(TAG, "-------->", data);
        // Empty data, a null callback or a missing method all return without any reply, so the
        // page's callback is never invoked.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (function == null)
            return;
        String method = getMethodName(data);

        if (TextUtils.isEmpty(method)) {
            return;
        }
        // Each case owns its reply. Names not listed here answer 404 and are logged.
        switch (method) {
            //获取用户信息
            case "jsCallJavaUserInfo":
                sendUserInfo(function);
                break;
            //返回版本号
            case "jsCallJavaAppVersionCode":
                sendAppVersionCode(function);
                break;
            //重新登录
            case "jsCallJavaReLogin":
                reLogin(context, function);
                break;
            //查询app是否安装
            case "jsCallJavaQueryAPP":
                queryAppInstalled(context, data, function);
                break;
            //关闭webview
            case "jsCallJavaCloseWebview":
                closeWebview(function);
                break;
            //设置是否禁用下拉刷新以及是否可以越界刷新
            case "jsCallJavaGestureControl":
                setGestureControl(data, function);
                break;
            //获取设备信息
            case "jsCallJavaGetDeviceInfo":
                sendDeviceInfo(function);
                break;
            //打开webview
            case "jsCallJavaStartActivity":
                startActivity(context, data, function);
                break;
            //新打开webview
            case "jsCallJavaNewStartActivity":
                openGameActivity(context, data, function);
                break;
            //处理返回
            case "jsCallJavaHandleBack":
                handleBackPress(function);
                break;
            //监听返回
            case "jsCallJavaListenBack":
                listenBackPress(data, function);
                break;
            //获取传感器数据
            case "jsCallJavaGetStepData":
                sendStepDataChecked(data, function);
                break;
            //跳转指定的应用首页
            case "handleStartAPPHomeActivity":
                startHomeActivity(data, function);
                break;
            //跳转深度链接应用
            case "jsCallJavaJumpDeepLink":
                jumpDeepLink(context, data, function);
                break;
            //获取宿主渠道
            case "jsCallJavaGetHostChannel":
                sendHostChannel(function);
                break;
            //切换游戏
            case "jsCallJavaSwitchGame":
                switchGame(data, function);
                break;
            case "jsCallJavaShare":
                shareContent(context, data, function);
                break;
            case "jsCallJavaBase64":
                convertBase64(data, function);
                break;
            //显示/隐藏系列游戏
            case "jsCallJavaShowSeriesGame":
                showSeriesGame(data, function);
                break;
            //请求试玩中心任务状态信息
            case "jsCallJavaTrialCenterInfo":
                // These helpers return a code that is wrapped as {"code":n}. For trial-center
                // info, the 200 only acknowledges the request; the data is pushed later by
                // requestTrialCenterInfo.
                respondCode(function, requestTrialCenterInfo());
                break;
            //处理拉活任务点击
            case "jsCallJavaActivePull":
                respondCode(function, activePull(data));
                break;
            //复制到剪贴板
            case "jsCallJavaCopy":
                respondCode(function, copyToClipboard(data));
                break;
            //隐藏加载动画
            case "jsCallJavaHideLoading":
                respondCode(function, hideLoading());
                break;
            //查询是否小屏
            case "jsCallJavaIsSmallScreen":
                sendSmallScreenState(function);
                break;
            //微信授权状态查询授权调起授权
            case "jsCallJavaWxAuthorize":
                sendWxAuthorize(function);
                break;
            default:
                respond(function, "{\"code\":404}");
                GameZoneLog.logDebug(TAG, "doest not support this method", method);
                break;
        }
    }

    //获取版本号
    private void sendAppVersionCode(CallBackFunction function) {
        // Sends the Gson JSON of AppVersionInfo with no code field, or 411 when the config holds
        // none.
        AppVersionInfo appVersionInfo = GameSDKConfig.getAppVersionInfo();
        if (appVersionInfo != null) {
            respond(function, toJson(appVersionInfo));
        } else {
            respond(function, "{\"code\":411}");
            GameZoneLog.logDebug(TAG, "appVersionInfo is null");
        }
    }

    //获取设备信息
    private void sendDeviceInfo(CallBackFunction function) throws JSONException {
        // A missing callback and a callback returning null are treated alike and answer 411.
        DeviceInfoCallback deviceCallback = GameSDKConfig.getDeviceCallback();
        DeviceInfo deviceInfo = deviceCallback == null ? null : deviceCallback.getDeviceInfo();
        if (deviceInfo != null) {
            JSONObject result = new JSONObject();
            result.put("code", 200);
            // The Gson text is parsed again into a JSONObject, so "data" arrives as a nested
            // object rather than a quoted string, e.g. {"code":200,"data":{...}}.
            result.put("data", new JSONObject(toJson(deviceInfo)));
            respond(function, result.toString());
        } else {
            respond(function, "{\"code\":411}");
            GameZoneLog.logDebug(TAG, "DeviceInfo is null");
        }
    }

    //关闭webview
    private void closeWebview(CallBackFunction function) {
        // Answers 200 even when no live screen was there to close.
        if (actionRef != null) {
            JSCallJavaAction action = actionRef.get();
            if (action != null) {
                action.closeWindow();
            }
        }
        respond(function, "{\"code\":200}");
    }

    //监听返回键
    private void listenBackPress(String data, CallBackFunction function) throws JSONException {
        // A missing or empty params answers 405. Parsing params as an object throws on non-JSON
        // text, which becomes 500 in handlerCustom.
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respondCode(function, 405);
            return;
        }
        JSONObject jsonObject = new JSONObject(params);
        // optBoolean gives false when the key is missing, so a call without it turns back
        // listening off.
        boolean listenBack = jsonObject.optBoolean("listenBack");
        if (actionRef != null) {
            JSCallJavaAction action = actionRef.get();
            if (action != null) {
                action.listenBackPress(listenBack);
                respond(function, "{\"code\":200}");
                return;
            }
        }
        respondCode(function, 416);

    }

    //判断App是否安装
    private void queryAppInstalled(Context context, String data, CallBackFunction function)
            throws Exception {
        // A null context or a null PackageManager returns without any reply.
        if (context == null) {
            return;
        }
        // Here params is the package name itself, as plain text, not a JSON object.
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respondCode(function, 405);
            return;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return;
        }
        // Stays -1 if getPackageInfo returns null, so a reply of 200 with versioncode -1 is
        // possible.
        int versionCode = -1;
        try {
            // For a package that is not installed, PackageManager throws NameNotFoundException,
            // which is answered with 407.
            PackageInfo packageInfo = pm.getPackageInfo(params, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable throwable) {
            respondCode(function, 407);
            GameZoneLog.logDebug(TAG, params, "is not found");
            return;
        }
        // Reply shape: {"code":200,"versioncode":N}, with the key all lower case.
        JSONObject result = new JSONObject();
        result.put("code", 200);
        result.put("versioncode", versionCode);
        respond(function, result.toString());
    }

    //发送传感器数据
    private void sendStepData(String data, CallBackFunction function) {
        // params is expected to be a JSON array of objects with key, date, n and order. Missing
        // fields default to "" or 0.
        List<StepParamItemEntity> params = null;
        if (!TextUtils.isEmpty(data)) {
            String paramJson = getParams(data);
            if (!TextUtils.isEmpty(paramJson)) {
                try {
                    JSONArray paramJsonArray = new JSONArray(paramJson);
                    if (paramJsonArray.length() > 0) {
                        params = new ArrayList<>();
                        for (int i = 0; i < paramJsonArray.length(); i++) {
                            JSONObject obj = paramJsonArray.getJSONObject(i);
                            if (obj != null) {
                                StepParamItemEntity param = new StepParamItemEntity();
                                param.key = obj.optString("key", "");
                                param.date = obj.optString("date", "");
                                param.n = obj.optInt("n", 0);
                                param.order = obj.optInt("order", 0);
                                params.add(param);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With no request items, scheme 1 runs synchronously on the calling thread. With items,
        // scheme 2 runs on an IO thread and the reply is delivered on the main thread.
        if (params == null || params.size() == 0) {
            //执行方案一
            String scheme1JsonStr = StepManager.getInstance().getScheme1StepData();
            if (!TextUtils.isEmpty(scheme1JsonStr)) {
                // Only non-empty text is encrypted. An empty result is sent as "data":"" and a
                // null one is also mapped to "".
                scheme1JsonStr = DataEncryptor.encrypt(scheme1JsonStr);
            }
            JSONObject resultObj = new JSONObject();
            String dataStr = scheme1JsonStr == null ? "" : scheme1JsonStr;
            try {
                resultObj.put("code", 200);
                resultObj.put("msg", "success");
                resultObj.put("data", dataStr);
                respond(function, resultObj.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            final List<StepParamItemEntity> finalParams = params;
            // The Observable emits exactly one encrypted string, then completes. An exception
            // inside subscribe reaches onError.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    //执行方案二
                    StepResult stepResult = StepManager.getInstance()
                            .getScheme2StepData(finalParams);
                    // Stays "" when scheme 2 returns null; the page then gets code 200 with empty
                    // data.
                    String json = "";
                    if (stepResult != null) {
                        JSONObject jsonObject = new JSONObject();
                        // Output shape: {"version":...,
                        // "list":[{"key":...,"array":[{"s":..,"st":..,"sst":..}]}]}. Null entries
                        // are skipped.
                        jsonObject.put("version", stepResult.version);
                        if (stepResult.list != null && stepResult.list.size() > 0) {

                            JSONArray jsonArray = new JSONArray();
                            for (StepResult.DateStep dateStep : stepResult.list) {
                                if (dateStep != null) {
                                    JSONObject obj = new JSONObject();
                                    obj.put("key", dateStep.key);

                                    // The "array" key is left out for a date with no entries.
                                    // Likewise, "list" is left out when the result list is empty.
                                    if (dateStep.array != null && dateStep.array.size() > 0) {
                                        JSONArray stepArray = new JSONArray();
                                        for (StepInfoBaseEntity stepInfo : dateStep.array) {
                                            if (stepInfo != null) {
                                                JSONObject stepObj = new JSONObject();
                                                stepObj.put("s", stepInfo.s);
                                                stepObj.put("st", stepInfo.st);
                                                stepObj.put("sst", stepInfo.sst);
                                                stepArray.put(stepObj);
                                            }
                                        }
                                        obj.put("array", stepArray);
                                    }

                                    jsonArray.put(obj);
                                }
                            }

                            jsonObject.put("list", jsonArray);
                        }
                        json = jsonObject.toString();
                    }
                    if (!TextUtils.isEmpty(json)) {
                        json = DataEncryptor.encrypt(json);
                    }
                    emitter.onNext(json);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        // The Disposable is not kept, so the work cannot be cancelled and always
                        // runs to completion, even if the page goes away.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            // Always answers 200 on success, whether or not data is empty.
                            JSONObject resultObj = new JSONObject();
                            String dataStr = s == null ? "" : s;
                            try {
                                resultObj.put("code", 200);
                                resultObj.put("msg", "success");
                                resultObj.put("data", dataStr);
                                respond(function, resultObj.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure while building the scheme 2 result answers 500.
                            respondCode(function, 500);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order: the global step switch first, which gives 202 "switch_close";
     * then sensor support, which gives 201 "not_support". Only when both pass does sendStepData
     * reply on its own. Example refusal: {"code":202,"msg":"switch_close","data":""}.
     */
    private void sendStepDataChecked(String data, CallBackFunction function) throws JSONException {
        JSONObject resultObj = new JSONObject();
        int code;
        String msg;

        if (!GameZoneSdk.stepSwitchOpen) {
            code = 202;
            msg = "switch_close";
        } else if (StepManager.getInstance().isSupportSensor()) {
            sendStepData(data, function);
            return;
        } else {
            code = 201;
            msg = "not_support";
        }
        resultObj.put("code", code);
        resultObj.put("msg", msg);
        resultObj.put("data", "");
        respond(function, resultObj.toString());
    }

    /**
     * A null callback, empty data, a null context or empty params answer 405.
     */
    private void shareContent(final Context context, String data, final CallBackFunction function) {
        if (function == null || TextUtils.isEmpty(data) || context == null) {
            respondCode(function, 405);
            return;
        }
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respondCode(function, 405);
            return;
        }
        IShareProcessor shareProcessor = GameZoneSdk.getShareProcessor();
        if (shareProcessor != null) {
            // The share processor's immediate return value goes to the page as it is, without the
            // logging in respond. Nothing is sent if it is empty. The final share result is pushed
            // later through GameJsBridge.sendShareCallback.
            String response = shareProcessor.goToShare(context, params, new IShareResultCallback() {
                @Override
                public void onShareResult(int shareCode, int responseCode) {
                    GameJsBridge.sendShareCallback(shareCode, responseCode);
                }
            });
            if (function != null && !TextUtils.isEmpty(response)) {
                function.onCallBack(response);
            }
        } else {
            // Answers 411 when no share processor is registered with GameZoneSdk.
            respond(function, "{\"code\":411}");
        }
    }

    /*
     * 打开webview
     */
    private void startActivity(Context context, String data, CallBackFunction function) {
        // The params text is read into packageName but passed to GameActivity.show in the url
        // position, with full screen off, backStyle 1 and empty extra params.
        String packageName = getParams(data);
        if (TextUtils.isEmpty(packageName)) {
            respondCode(function, 405);
            return;
        }
        GameActivity.show(packageName, false, 1, context, "");
        respond(function, "{\"code\":200}");
    }

    private void startHomeActivity(String data, CallBackFunction function) {
        String paramString = getParams(data);
        if (TextUtils.isEmpty(paramString)) {
            respondCode(function, 405);
            return;
        } else {
            // params is "package" or "package,class", for example
            // "com.example.app,com.example.app.MainActivity". Any parts after the second are
            // ignored.
            final String[] settings = paramString.split(",");
            if (settings == null || settings.length == 0) {
                respondCode(function, 405);
                return;
            }
            String packageName = settings[0];
            String className = null;
            if (settings.length > 1) {
                className = settings[1];
            }

            // An empty package part, as in ",Foo", returns with no reply. So does a missing
            // Application or PackageManager.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            boolean started = false;
            try {
                Application app = GameZoneSdk.getApplication();
                if (app == null) {
                    return;
                }
                PackageManager pm = app.getPackageManager();
                if (pm == null) {
                    return;
                }

                Intent intent = null;
                // A class name selects that exact activity. Otherwise the package's launcher
                // intent is used, which is null when the package has none.
                if (!TextUtils.isEmpty(className)) {
                    intent = new Intent();
                    intent.setClassName(packageName, className);
                } else {
                    intent = getLaunchIntent(pm, packageName);
                }

                // Only exported activities are started, because the Application context cannot
                // open another app's unexported ones. NEW_TASK is required when starting from a
                // non-activity context.
                if (intent != null && isExportedActivity(pm, intent)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                    started = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Answers 411 when no intent resolved, the target was not exported, or starting threw.
            respond(function, started ? "{\"code\":200}" : "{\"code\":411}");

        }
    }

    /*
     * 尝试通过深度链接调起应用
     */
    private void jumpDeepLink(Context context, String data, CallBackFunction function) {
        // A null context or null callback returns without a reply. Missing params or a missing
        // deeplinkUrl answer 411, not 405 as in most handlers.
        if (context == null || function == null) {
            return;
        }
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respond(function, "{\"code\":411}");
            return;
        }
        String deeplinkUrl = getDeeplinkUrl(params);
        if (TextUtils.isEmpty(deeplinkUrl)) {
            respond(function, "{\"code\":411}");
            return;
        }
        boolean isInstalled = PackageUtils.isAppInstalled(context, deeplinkUrl);
        if (isInstalled) {
            // If no activity handles the URI, startActivity throws ActivityNotFoundException,
            // which handlerCustom answers with 500.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            respond(function, "{\"code\":200}");
            return;
        } else {
            respond(function, "{\"code\":411}");
            return;
        }
    }


    /**
     * 切换游戏
     *
     * @param data     js调用数据
     * @param function 回调
     */
    private void switchGame(String data, CallBackFunction function) {
        // params must be an object with a non-empty "gameCode". isForceLogin becomes -1 when
        // missing, and extraData and uiData become "" when missing.
        if (function == null) {
            return;
        }
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respondCode(function, 405);
            return;
        }

        String gameCode = getJsonString(params, "gameCode");
        if (TextUtils.isEmpty(gameCode)) {
            respondCode(function, 405);
            return;
        }

        if (actionRef != null) {
            JSCallJavaAction action = actionRef.get();
            if (action != null) {
                action.onSwitchGame(gameCode, getJsonInt(params, "isForceLogin"),
                        getJsonString(params, "extraData"),
                        getJsonString(params, "uiData"));
            }
        }
        // Answers 200 even when no live screen received the switch.
        respond(function, "{\"code\":200}");
    }

    /**
     * resolveActivityInfo returns null when nothing matches the intent, which counts as not
     * startable.
     */
    private boolean isExportedActivity(final PackageManager pm, final Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(pm, 0);
        return info != null && info.exported;
    }

    /**
     * Returns null both when the package has no launcher activity and when the lookup throws.
     */
    private Intent getLaunchIntent(final PackageManager pm, final String packageName) {
        try {
            return pm.getLaunchIntentForPackage(packageName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Logs before the null check, so replies that get dropped still appear in the trace.
     */
    private void respond(CallBackFunction function, String result) {
        GameZoneLog.logDebugStep(TAG, "<--------", result);
        if (function == null || TextUtils.isEmpty(result)) {
            return;
        }
        function.onCallBack(result);
    }

    /**
     * A null object gives "", which respond then drops instead of sending.
     */
    private String toJson(Object obj) {
        return obj == null ? "" : JsonUtils.getInstance().toJson(obj);
    }

    /**
     * 设置webview是否可以刷新
     */
    private void setGestureControl(String data, CallBackFunction function) throws JSONException {
        // Starts at 416, so leaving the do-while(false) block because there is no live screen
        // answers 416. Missing or unreadable params answer 405, and only a fully applied change
        // reaches 200. The block gives a single exit point for the reply.
        int result = 416;
        do {
            String params = getParams(data);
            if (TextUtils.isEmpty(params)) {
                result = 405;
                break;
            }

            WebviewGestureControl gestureControl = JsonUtils.getInstance()
                    .fromJson(params, WebviewGestureControl.class);
            if (gestureControl == null) {
                result = 405;
                break;
            }

            if (actionRef == null) {
                break;
            }
            JSCallJavaAction action = actionRef.get();
            if (action == null) {
                break;
            }
            boolean enableRefresh = gestureControl.enableRefresh();
            boolean enableOverScrollDrag = gestureControl.enableOverScrollDrag();
            // Passes both flags from the parsed WebviewGestureControl to the screen in one call.
            action.setRefreshState(enableRefresh, enableOverScrollDrag);

            result = 200;
        } while (false);
        respondCode(function, result);
    }

    //重新登录
    private void reLogin(Context context, CallBackFunction function) {
        // Answers 200 whether or not a LoginCallback existed to start the login.
        LoginCallback callback = GameZoneSdk.getLoginCallback();
        if (callback != null) {
            callback.gotoLogin(context);
        } else {
            GameZoneLog.logDebug(TAG, "LoginCallback is null");
        }
        respond(function, "{\"code\":200}");
    }

    //根据key从json字符串获取整数
    //外部保证字符串是json格式，如果不是json，返回-1
    private int getJsonInt(String json, String key) {
        // -1 marks a missing key or bad JSON, so an explicit -1 sent by the page cannot be told
        // apart from absence.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optInt(key, -1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void showSeriesGame(String data, CallBackFunction function) {
        if (function == null) {
            return;
        }
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respondCode(function, 405);
            return;
        }
        // A negative value answers 405. 1 shows the series games, and any other non-negative
        // number, such as 0 or 2, hides them.
        int isShow = getJsonInt(params, "isShow");
        if (isShow < 0) {
            respondCode(function, 405);
            return;
        }
        if (actionRef != null) {
            JSCallJavaAction action = actionRef.get();
            if (action != null) {
                action.onSeriesShow(isShow == 1);
            }
        }
        respond(function, "{\"code\":200}");
    }

    //base64加密解密
    private void convertBase64(String data, CallBackFunction function) {
        // params must be an object with "type" set to "encode" or "decode", and "content". Any
        // other type, or missing params, answers 411. A missing content is processed as "".
        if (function == null || TextUtils.isEmpty(data)) {
            respond(function, "{\"code\":411}");
            return;
        }
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            respond(function, "{\"code\":411}");
            return;
        }

        String type = getJsonString(params, "type");
        String content = getJsonString(params, "content");
        String value = "";
        if ("encode".equals(type)) {
            value = Base64Util.encode(content);
        } else if ("decode".equals(type)) {
            value = Base64Util.decode(content);
        } else {
            respond(function, "{\"code\":411}");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 200);
            jsonObject.put("data", value);

            // The reply goes straight to onCallBack, bypassing respond, so it is not logged.
            // Shape: {"code":200,"data":value}.
            if (function != null) {
                function.onCallBack(jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求试玩中心任务状态信息，结果主动回调给h5
    private int requestTrialCenterInfo() {
        // Returns 200 at once; the task request completes later on the listener. The result is
        // pushed to the page through GameJsBridge, never through a CallBackFunction, which is why
        // activePull can call this again after an update.
        ActivePullModel.getInstance(GameZoneSdk.getApplication()).requestAllTasks(
                new TaskRequestListener() {
                    @Override
                    public void onResult(String rewardInfo, String enabledTask, String disabledTask) {
                        TrialCenterModel model = null;
                        try {
                            TrialCenterModel.TaskConfig task = JsonUtils.getInstance()
                                    .fromJson(rewardInfo, TrialCenterModel.TaskConfig.class);

                            // The anonymous TypeToken subclass captures the generic list type for
                            // Gson, which a plain class literal cannot express.
                            Type listType = new TypeToken<ArrayList<TrialCenterModel.SortTask>>() {
                            }.getType();
                            List<TrialCenterModel.SortTask> enabledSortTask = JsonUtils.getInstance()
                                    .fromJsonWithType(enabledTask, listType);
                            List<TrialCenterModel.SortTask> disabledSortTask = JsonUtils.getInstance()
                                    .fromJsonWithType(disabledTask, listType);

                            TrialCenterModel.TaskModel taskModel = new TrialCenterModel.TaskModel(
                                    task,
                                    enabledSortTask,
                                    disabledSortTask);

                            // Any parse exception switches the pushed model to code 416 with no
                            // task data.
                            model = new TrialCenterModel(200, taskModel);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            model = new TrialCenterModel(416, null);
                        }
                        if (actionRef != null) {
                            JSCallJavaAction action = actionRef.get();
                            // The push is skipped when the screen is gone or reports itself
                            // invalid, so a late result is simply dropped.
                            if (action != null && action.isValid()) {
                                GameJsBridge.syncTrialCenterInfo(action.getWebview(), model);
                            }
                        }
                    }
                },
                "syzx_neiye");
        return 200;
    }

    /**
     * params is the plain text to copy. Empty text answers 405. Failures while copying are only
     * printed, so the result is 200 whenever the text is non-empty. The clip label is null.
     */
    public int copyToClipboard(String data) {
        String text = getParams(data);
        if (TextUtils.isEmpty(text)) {
            return 405;
        }
        if (!TextUtils.isEmpty(text)) {
            try {
                ClipboardManager manager = (ClipboardManager) GameZoneSdk.getApplication()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData textData = ClipData.newPlainText(null, text);
                if (manager != null) {
                    manager.setPrimaryClip(textData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 200;
    }

    /**
     * Reply has no code field, only the channel. A null or empty channel is sent as "".
     */
    private void sendHostChannel(CallBackFunction function) {
        if (function == null) {
            return;
        }
        //示例：{"hostChannel":"123456"}
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hostChannel",
                    TextUtils.isEmpty(GameZoneSdk.channel) ? "" : GameZoneSdk.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond(function, jsonObject.toString());
    }

    /*
     * 通知H5当前是否是小屏
     * */
    public void sendSmallScreenState(CallBackFunction function) {
        // Reply: {"code":200,"isSmallScreen":true or false}, taken from ScreenUtils at call time.
        if (function == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 200);
            jsonObject.put("isSmallScreen", ScreenUtils.isSmallScreen());
            respond(function, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a bare status as {"code":n} and sends it through respond, so it is logged like other
     * replies.
     */
    private void respondCode(CallBackFunction function, int code) {
        if (function == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            respond(function, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params must be an object with a non-empty "packageName"; "state" defaults to 0. Missing
     * params, bad JSON, an empty package or no live screen answer 405. A screen without a webview
     * answers 416.
     */
    public int activePull(String data) {
        String params = getParams(data);
        if (TextUtils.isEmpty(params)) {
            return 405;
        }
        if (TextUtils.isEmpty(params)) {
            return 405;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (jsonObj == null) {
            return 405;
        }
        String packageName = jsonObj.optString("packageName", "");
        if (TextUtils.isEmpty(packageName)) {
            return 405;
        }
        int state = jsonObj.optInt("state", 0);

        if (actionRef == null) {
            return 405;
        }
        JSCallJavaAction action = actionRef.get();
        if (action == null) {
            return 405;
        }
        GameWebView webView = action.getWebview();
        if (webView != null) {
            ActivePullModel.getInstance(GameZoneSdk.getApplication())
                    .clickAction(packageName, state, webView, new PullActionListener() {
                        @Override
                        public void update() {
                            requestTrialCenterInfo();
                        }
                    });
        } else {
            return 416;
        }
        return 200;
    }

    //隐藏加载动画
    public int hideLoading() {
        // Answers 200 whether or not a live screen was there to hide the loading view.
        if (actionRef != null) {
            JSCallJavaAction action = actionRef.get();
            if (action != null) {
                action.hideLoading();
            }
        }
        return 200;
    }

    /**
     * 查询微信授权状态，未授权时调起授权弹窗
     */
    public void sendWxAuthorize(CallBackFunction function) {
        // Outcomes: not authorized or no user info with a live webview shows the authorize dialog
        // and answers 424. Authorized answers 200 with wxNick and wxHeadImageUrl, with nulls sent
        // as "". Everything else answers 500: no callback, no live webview, or a JSON failure.
        if (function == null) {
            return;
        }
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            PublicUserInfo callbackUserInfo = loginCallback.getPublicUserInfo();
            if (callbackUserInfo == null || !callbackUserInfo.isWxAuthorize()) {
                if (actionRef != null) {
                    JSCallJavaAction action = actionRef.get();
                    if (action != null) {
                        if (action.getWebview() != null) {
                            WxAuthorizeHelper.showAuthorizeDialog(action.getWebview());
                            respondCode(function, 424);
                            return;
                        }
                    }
                }
            } else {
                String wxNick = callbackUserInfo.getWxNick();
                String wxAvatar = callbackUserInfo.getWxProfilePhoto();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 200);
                    jsonObject.put("wxNick", wxNick == null ? "" : wxNick);
                    jsonObject.put("wxHeadImageUrl", wxAvatar == null ? "" : wxAvatar);
                    respond(function, jsonObject.toString());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        respondCode(function, 500);
    }
}
