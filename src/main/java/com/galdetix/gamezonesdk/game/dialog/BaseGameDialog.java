/*
 * Dialog base that keeps the context it was built with and supplies content layout params 280 dp
 * wide, converted to pixels through DensityUtils.
 */
package com.galdetix.gamezonesdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.galdetix.gamezonesdk.util.DensityUtils;

/**
 * 游戏SDK对话框基类
 */
public class BaseGameDialog extends Dialog {

    /**
     * The same context that was passed to the constructor, kept for subclasses to use.
     */
    protected Context context;

    public BaseGameDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * 内容视图的布局参数：固定宽度，高度自适应
     */
    protected ViewGroup.LayoutParams createLayoutParams() {
        // dp(280) rounds to whole pixels; for example, at density 2.0 the width comes to 560 px.
        return new ViewGroup.LayoutParams(DensityUtils.dp(280), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
