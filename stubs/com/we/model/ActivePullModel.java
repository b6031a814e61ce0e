/*
 * Stand-in for the task SDK's ActivePullModel (com.we.model, not served). Tasks are not rebuilt and no reward is
 * ever paid: requestAllTasks asks the task server (the server stand-in under stubs.server) for the page's tasks,
 * {"data":{"rewardInfo":{..},"enabledTask":[..],"disabledTask":[..]}}, and hands the three parts on as JSON
 * texts; clickAction opens the task's app when it is installed and then reports an update.
 */
package com.we.model;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.we.interfaces.PullActionListener;
import com.we.model.task.TaskRequestListener;

import org.json.JSONObject;

public class ActivePullModel {

    private static final String TASKS_URL = "https://task.gamezone.example/activePull/tasks";
    private static ActivePullModel instance;
    private final Context context;

    private ActivePullModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivePullModel getInstance(Context context) {
        if (instance == null) {
            instance = new ActivePullModel(context);
        }
        return instance;
    }

    public void requestAllTasks(final TaskRequestListener listener, String pageId) {
        HttpParams params = new HttpParams();
        params.put("pageId", pageId);
        OkGo.get(TASKS_URL, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject data = null;
                try {
                    data = new JSONObject(response.body()).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    onError(response);
                    return;
                }
                listener.onResult(data.optString("rewardInfo", null), data.optString("enabledTask", null),
                        data.optString("disabledTask", null));
            }

            @Override
            public void onError(Response<String> response) {
                listener.onResult(null, null, null);
            }
        });
    }

    public void clickAction(String packageName, int state, WebView webView, PullActionListener listener) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (listener != null) {
            listener.update();
        }
    }
}
