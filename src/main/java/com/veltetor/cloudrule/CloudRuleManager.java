/*
 * Keeps rule files in the app's private storage and refreshes them from a listing fetched through
 * GameTopRequest. startUpdate runs on TaskExecutor, copies the bundled site list on first launch,
 * reloads it, then posts MSG_UPDATE to a main-looper handler that requests the listing. Each
 * listed model that passes the version and MD5 checks is queued on a single-thread executor, so
 * downloads run one at a time in submission order. A download is held in memory and checked
 * against its MD5. It is then written to its mapped file, recorded as the new version and
 * reloaded, except newjumpapp_list, which goes to AppWhiteListWriter.
 */
package com.veltetor.cloudrule;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.network.request.callback.RequestCallback;

import com.veltetor.Browser;
import com.veltetor.base.thread.TaskExecutor;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils;
import com.veltetor.base.util.StreamUtils;
import com.veltetor.cloudrule.model.CloudRuleModel;
import com.veltetor.cloudrule.model.CloudRuleResultModel;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.js.adblock.AdBlockRuleVersion;
import com.veltetor.js.adblock.AdFilter;
import com.veltetor.js.appwhite.AppWhiteListConfig;
import com.veltetor.js.appwhite.AppWhiteListWriter;
import com.veltetor.utils.GameTopRequest;
import com.lzy.okgo.model.Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudRuleManager {
    private static final String TAG = "CloudRuleManager";
    /**
     * Applied to the connect and the read steps of a rule download.
     */
    private static final int TIMEOUT_MS = 5 * 1000;
    private static final int HTTP_OK = 200;

    /**
     * Bound to the main looper, so fetchCloudRules, and with it the network request, starts on the
     * main thread.
     */
    private static CloudRuleHandler mainHandler = new CloudRuleHandler(Looper.getMainLooper());
    /**
     * One worker thread means rule downloads never overlap, so two tasks never write files or
     * versions at the same time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * startUpdate calls this on first launch to seed the site list from the APK, so a file exists
     * before any download succeeds.
     */
    static void init() {
        // 拷贝内置的白名单文件
        loadWhiteSitesFromAssets();
    }

    /**
     * Without an Application there is no context for assets or private files, so nothing is
     * copied.
     */
    private static void loadWhiteSitesFromAssets() {
        Application application = CompatBrowser.getApplication();
        if (application == null) {
            return;
        }

        // loadFromAssets strips the leading folder, so this writes the private file "white_sites".
        // That is the same name getFileName gives the white_domain rule, so a later download
        // overwrites it.
        loadFromAssets(application, "data/white_sites");
    }

    /**
     * Does nothing when offline. Otherwise the callback ignores any reply without stat 1 or with
     * an empty data list, and passes each non-null model to updateRule.
     */
    private static void fetchCloudRules() {
        if (!NetworkUtils.isNetworkAvailable(CompatBrowser.getApplication(), false)) {
            return;
        }

        GameTopRequest.requestCloudRules(new RequestCallback<CloudRuleResultModel>() {
            @Override
            public void onSuccess(Response<CloudRuleResultModel> response) {
                super.onSuccess(response);

                if (response == null) {
                    return;
                }

                CloudRuleResultModel cloudRuleResultModel = response.body();
                if (cloudRuleResultModel == null || cloudRuleResultModel.stat != 1) {
                    return;
                }

                ArrayList<CloudRuleModel> models = cloudRuleResultModel.data;
                if (CollectionUtils.isEmpty(models)) {
                    return;
                }

                for (CloudRuleModel model : models) {
                    if (model == null) {
                        continue;
                    }

                    updateRule(model);
                }
            }
        });
    }

    public static void startUpdate() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The bundled copy is written before the reload, so WhiteSitesManager has a file
                // to read on the very first run.
                if (Browser.isFirstLaunch()) {
                    CloudRuleManager.init();
                }
                WhiteSitesManager.reload();
                // The handler receives this on the main thread and calls fetchCloudRules there.
                mainHandler.sendEmptyMessage(CloudRuleHandler.MSG_UPDATE);
            }
        });
    }

    /**
     * Runs only after writeStreamToFile has closed the file, so a write that throws leaves the old
     * version in place and the next check sees the rule as changed again. Names not listed here,
     * newjumpapp_list included, record no version in this method.
     */
    private static void applyVersion(CloudRuleModel cloudRuleModel) {
        if (cloudRuleModel == null) {
            return;
        } else if (TextUtils.equals(cloudRuleModel.name, "abp_rule")) {
            AdBlockRuleVersion.setAbpVersion(cloudRuleModel.version);
        }else if (TextUtils.equals(cloudRuleModel.name, "ex_rule")) {
            AdBlockRuleVersion.setExVersion(cloudRuleModel.version);
        }else if (TextUtils.equals(cloudRuleModel.name, "white_list")) {
            AdBlockRuleVersion.setWhiteListVersion(cloudRuleModel.version);
        }
        else if (TextUtils.equals(cloudRuleModel.name, "white_domain")) {
            WhiteSitesManager.setVersion(cloudRuleModel.version);
        }else if (TextUtils.equals(cloudRuleModel.name, "night_mode")) {
            NightModeRuleManager.setVersion(cloudRuleModel.version);
        }
    }

    /**
     * Returns null for a null model, an empty name or an unknown name, and writeStreamToFile then
     * writes nothing. The night_mode file name depends on the version, so each version gets its
     * own file.
     */
    public static String getFileName(CloudRuleModel cloudRuleModel) {
        if (cloudRuleModel == null) {
            return null;
        }

        String name = cloudRuleModel.name;
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        if (TextUtils.equals(name, "abp_rule")) {
            return "libadblockrules.txt";
        }else if (TextUtils.equals(name, "ex_rule")) {
            return "libadblockextrules.txt";
        }else if (TextUtils.equals(name, "white_list")) {
            return "libadwhitedomainrules.txt";
        }else if (TextUtils.equals(name, "newjumpapp_list")) {
            return "appwhiterules.txt";
        }else if (TextUtils.equals(name, "white_domain")) {
            return "white_sites";
        }else if (TextUtils.equals(name, "night_mode")) {
            return NightModeRuleManager.getFileName(cloudRuleModel.version);
        }

        return null;
    }

    /**
     * An empty incoming MD5 counts as different. Only night_mode is compared against a hash, that
     * of the bundled script. For every other name, or if the asset cannot be opened, the old value
     * stays "", so any non-empty MD5 counts as different.
     */
    private static boolean isMd5Different(CloudRuleModel cloudRuleModel) {
        if (cloudRuleModel == null || TextUtils.isEmpty(cloudRuleModel.name)) {
            return false;
        }

        String ruleName = cloudRuleModel.name;
        String newMd5 = cloudRuleModel.md5;
        if (TextUtils.isEmpty(newMd5)) {
            return true;
        }

        String oldMd5 = "";
        Context context = CompatBrowser.getApplication();
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return true;
        }
        try {
            // 夜间模式。比较MD5,并进行下载更新
            if (TextUtils.equals(ruleName, "night_mode")) {
                oldMd5 = StreamUtils.getMd5(assetManager.open("js/android-read-night.js"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return !TextUtils.equals(newMd5, oldMd5);
    }

    /**
     * An unknown name keeps "" as the old value, so for example version "3" gives true and only an
     * empty version gives false. TextUtils.equals treats null and "" as different.
     */
    private static boolean isVersionChanged(CloudRuleModel cloudRuleModel) {
        if (cloudRuleModel == null || TextUtils.isEmpty(cloudRuleModel.name)) {
            return false;
        }

        String newVersion = cloudRuleModel.version;
        String ruleName = cloudRuleModel.name;
        String oldVersion = "";
        if (TextUtils.equals(ruleName, "abp_rule")) {
            oldVersion = AdBlockRuleVersion.getAbpVersion();
        }else if (TextUtils.equals(ruleName, "ex_rule")) {
            oldVersion = AdBlockRuleVersion.getExVersion();
        }else if (TextUtils.equals(ruleName, "white_list")) {
            oldVersion = AdBlockRuleVersion.getWhiteListVersion();
        }else if (TextUtils.equals(ruleName, "newjumpapp_list")) {
            oldVersion = AppWhiteListConfig.getVersion();
        }else if (TextUtils.equals(ruleName, "white_domain")) {
            oldVersion = WhiteSitesManager.getVersion();
        }else if (TextUtils.equals(ruleName, "night_mode")) {
            oldVersion = NightModeRuleManager.getVersion();
        }

        return !TextUtils.equals(newVersion, oldVersion);
    }

    /**
     * Both checks must report a change before a task is queued; a rule whose version equals the
     * stored one is skipped whatever its MD5.
     */
    public static void updateRule(CloudRuleModel cloudRuleModel) {
        if (executor == null) {
            return;
        }

        if (!isVersionChanged(cloudRuleModel) || !isMd5Different(cloudRuleModel)) {
            return;
        }

        // The task runs later on the executor thread, so updateRule returns before the download
        // starts.
        executor.submit(new RuleUpdateTask(cloudRuleModel));
    }

    /**
     * The private file is named by everything after the first slash: "data/white_sites" gives
     * "white_sites", and a name with no slash keeps its full name because indexOf returns -1. No
     * model is passed, so no version is recorded, and errors are only logged.
     */
    public static void loadFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            fileName = fileName.substring(fileName.indexOf("/") + 1);
            writeStreamToFile(fileName, inputStream, null);
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * Deletes only when the model is night_mode, and then only the files NightModeRuleManager
     * reports as expired; for any other rule the loop deletes nothing.
     */
    private static void deleteOldNightModeFiles(CloudRuleModel cloudRuleModel) {
        if (cloudRuleModel == null) {
            return;
        }
        File file = CompatBrowser.getApplication().getFilesDir();
        if (file == null || !file.isDirectory()) {
            return;
        }

        File[] files = file.listFiles();
        if (CollectionUtils.isArrayEmpty(files)) {
            return;
        }

        try {
            for (File f : files) {
                if (f == null) {
                    continue;
                }
                String fileName = f.getName();
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                if (TextUtils.equals(cloudRuleModel.name, "night_mode") && NightModeRuleManager.isExpiredFile(fileName)) {
                    f.delete();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor thread. A null stream, from an empty URL or a non-200 reply, skips the
     * hash check and reaches the writer as null. A hash mismatch returns before anything is
     * written, so the stored file and version stay as they were.
     */
    private static void downloadRule(CloudRuleModel cloudRuleModel) {
        if (cloudRuleModel == null) {
            return;
        }

        try {
            InputStream inputStream = openUrlStream(cloudRuleModel.url);
            if (inputStream != null) {
                byte[] content = readFully(inputStream);
                if (!matchesMd5(content, cloudRuleModel.md5)) {
                    return;
                }
                // readFully consumed and closed the network stream, so a fresh stream over the
                // same bytes is handed on.
                inputStream = new ByteArrayInputStream(content);
            }
            if (TextUtils.equals(cloudRuleModel.name, "newjumpapp_list")) {
                AppWhiteListWriter.write(inputStream, cloudRuleModel);
            } else {
                saveRule(inputStream, cloudRuleModel);
                // Runs even when saveRule wrote nothing, for example after a non-200 reply.
                deleteOldNightModeFiles(cloudRuleModel);
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * Buffers the whole body so the MD5 can be checked before any file is touched; the source
     * stream is closed even if a read fails.
     */
    private static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return out.toByteArray();
    }

    /**
     * An empty expected hash accepts any content. Otherwise the comparison ignores case, so an
     * upper-case and a lower-case hex digest of the same bytes match.
     */
    private static boolean matchesMd5(byte[] content, String expectedMd5) {
        if (TextUtils.isEmpty(expectedMd5)) {
            return true;
        }
        String actualMd5 = StreamUtils.getMd5(new ByteArrayInputStream(content));
        return expectedMd5.equalsIgnoreCase(actualMd5);
    }

    /**
     * The file is written and its version recorded before reloadRule makes the consumer reread it.
     */
    private static void saveRule(InputStream inputStream, CloudRuleModel cloudRuleModel) throws IOException {

        if (cloudRuleModel == null || inputStream == null) {
            return;
        }

        String fileName = getFileName(cloudRuleModel);
        writeStreamToFile(fileName, inputStream, cloudRuleModel);
        reloadRule(fileName);
    }

    /**
     * Copies line by line, so line endings become the platform separator and a final separator is
     * added even if the source lacked one. Both the reader and the writer use the default charset,
     * and MODE_PRIVATE replaces any existing file.
     */
    private static void writeStreamToFile(String fileName, InputStream inputStream, CloudRuleModel cloudRuleModel) throws IOException {
        Context context = CompatBrowser.getApplication();
        if (context == null || TextUtils.isEmpty(fileName) || inputStream == null) {
            return;
        }

        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));

            FileOutputStream fileOutputStream = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            writer = new BufferedWriter(
                    new OutputStreamWriter(fileOutputStream));

            String line = null;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
                writer.flush();
            }
        }
        finally {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
        }

        if (cloudRuleModel != null) {
            applyVersion(cloudRuleModel);
        }
    }

    /**
     * Night-mode files are checked first because their names come from NightModeRuleManager. A
     * name matching none of the three ad-filter files, such as appwhiterules.txt, reloads nothing.
     */
    private static void reloadRule(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // 更新夜间包
        if (NightModeRuleManager.isNightModeFile(fileName)) {
            NightModeRuleManager.loadNightModeFile(fileName);
        }
        // 更新白名单
        else if (TextUtils.equals(fileName, "white_sites")) {
            WhiteSitesManager.reload();
        }
        // 更新广告拦截
        else {

            AdFilter adFliter = AdFilter.getInstance();
            if (TextUtils.equals(fileName, "libadblockrules.txt")) {
                adFliter.reloadAbpRules();
            } else if (TextUtils.equals(fileName, "libadblockextrules.txt")) {
                adFliter.reloadExRules();
            } else if (TextUtils.equals(fileName, "libadwhitedomainrules.txt")) {
                adFliter.reloadWhiteListRules();
            }
        }
    }

    public static class CloudRuleHandler extends Handler {
        public static final int MSG_UPDATE = 10;

        public CloudRuleHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            if (msg.what == MSG_UPDATE) {
                fetchCloudRules();
            }
        }
    }

    /**
     * Carries one model to downloadRule on the executor thread.
     */
    public static class RuleUpdateTask implements Runnable {

        private CloudRuleModel model;

        public RuleUpdateTask(CloudRuleModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            downloadRule(model);
        }
    }

    /**
     * A malformed URL, or a connection that fails or times out, throws IOException, which
     * downloadRule catches and logs.
     */
    private static InputStream openUrlStream(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        URL connectUrl = new URL(url);

        HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);

        InputStream inputStream = null;
        int code = conn.getResponseCode();
        // Any response other than 200 releases the connection and yields null, and saveRule then
        // writes nothing.
        if (code == HTTP_OK) {
            inputStream = conn.getInputStream();
        } else {
            conn.disconnect();
        }

        return inputStream;
    }
}
