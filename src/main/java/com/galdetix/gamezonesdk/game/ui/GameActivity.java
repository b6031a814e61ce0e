/*
 * Shows a game URL that was passed in explicitly: the static show methods pack the URL, UI flags
 * and optional series JSON into an Intent extra and start the activity. On start, the extras are
 * read back into the base class fields, series info is parsed from the JSON, initView applies the
 * series-game UI, and initData shows the game fragment for the URL and the first game code.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.R;

import org.json.JSONObject;

public class GameActivity extends BaseGameActivity{

    private static final String KEY_URL = "key_url";
    /**
     * JSON keys read from the json-data extra; the integer value 1 turns a flag on, and any other
     * value or a missing key turns it off.
     */
    protected static final String KEY_EXTRA_SERIES_GAME = "isSeriesGame";
    protected static final String KEY_EXTRA_CUR_GAME_RESIDENT = "isCurGameResident";
    protected static final String KEY_EXTRA_PRE_GAME_RESIDENT = "isPreGameResident";
    protected static final String KEY_EXTRA_SWITCH_CONFIRM = "isSwitchConfirm";
    protected static final String KEY_EXTRA_GAME_CODE = "gameCode";
    protected static final String KEY_EXTRA_COLOR = "gameColor";
    protected static final String KEY_EXTRA_PRELOAD = "isPreload";

    private String mUrl = "";

    public static void show(String url, boolean isFullScreen, int backStyle, Context context, String jsonData) {
        // Shorthand that shows a title bar, does not cover the status bar, and uses a deep
        // status-bar color.
        show(url, isFullScreen, true, false, true, backStyle, context, jsonData);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.game_sdk_layout_activity_game;
    }

    @Override
    protected void getOpenParmaFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(KEY_URL);
            // Missing extras get the same defaults as the null-intent branch below.
            isFullScreen = intent.getBooleanExtra(KEY_EXTRA_FULL_SCREEN, false);
            mHasTitleBar = intent.getBooleanExtra(KEY_EXTRA_SHOW_TITLE_BAR, true);
            mDeepStatusBarColor = intent.getBooleanExtra(KEY_EXTRA_DEEP_STATUS_BAR_COLOR, true);
            mStatusBarCover = intent.getBooleanExtra(KEY_EXTRA_STATUS_BAR_COVER, false);
            mBackStyle = intent.getIntExtra(KEY_EXTRA_BACK_STYLE, 0);
            String jsonData = intent.getStringExtra(KEY_EXTRA_JSON_DATA);
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    mIsSeriesGame = jsonObject.optInt(KEY_EXTRA_SERIES_GAME, 0) == 1;
                    mIsGameResident = jsonObject.optInt(KEY_EXTRA_CUR_GAME_RESIDENT,  0) == 1;
                    mPreGameResident =  jsonObject.optInt(KEY_EXTRA_PRE_GAME_RESIDENT,  0) == 1;
                    mSwitchConfirm =  jsonObject.optInt(KEY_EXTRA_SWITCH_CONFIRM,  0) == 1;
                    mPreload =  jsonObject.optInt(KEY_EXTRA_PRELOAD,  0) == 1;
                    // When the game is resident, its code also becomes the resident game code.
                    mFirstGameCode = jsonObject.optString(KEY_EXTRA_GAME_CODE, "");
                    if (mIsGameResident) {
                        //当前玩的游戏就是常驻游戏
                        mResidentGameCode = mFirstGameCode;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            mUrl = "";
            isFullScreen = false;
            mHasTitleBar = true;
            mDeepStatusBarColor = true;
            mStatusBarCover = false;
            mBackStyle = 0;
        }
    }

    @Override
    protected void initData() {
        showFragment(mUrl, mFirstGameCode);
    }

    @Override
    protected void initView() {
        tryLoadSeriesGame();
    }

    @Override
    protected void onRestoreState(Bundle state) {

    }

    public static void show(String url, boolean isFullScreen, boolean canShowTitleBar, boolean isStatusBarCover, boolean isDeepStatusBarColor, int backStyle, Context context, String jsonData) {
        // A null context or an empty URL starts nothing, and the caller gets no signal.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_EXTRA_FULL_SCREEN, isFullScreen);
        intent.putExtra(KEY_EXTRA_SHOW_TITLE_BAR, canShowTitleBar);
        intent.putExtra(KEY_EXTRA_STATUS_BAR_COVER, isStatusBarCover);
        intent.putExtra(KEY_EXTRA_DEEP_STATUS_BAR_COLOR, isDeepStatusBarColor);
        intent.putExtra(KEY_EXTRA_BACK_STYLE, backStyle);
        if (!TextUtils.isEmpty(jsonData)) {
            intent.putExtra(KEY_EXTRA_JSON_DATA, jsonData);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
