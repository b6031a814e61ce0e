/*
 * Shows a modal dialog with a title, an optional message and two buttons, set up with chained
 * setters and a listener. The setters only store strings, and resource IDs are resolved through
 * the context kept by the constructor. onCreate then inflates the layout, looks up the four text
 * views, copies the stored strings into them and wires the buttons, in that order, because the
 * texts and listeners need the views to be found first. Either button dismisses the dialog before
 * it reports to the listener.
 */
package com.galdetix.gamezonesdk.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;

public class TwoButtonDialog extends BaseGameDialog {
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * These strings are held until onCreate. A null or empty value leaves the layout's own text in
     * place, except for content, whose view is hidden instead.
     */
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;

    private ClickListener clickListener;

    /**
     * Private, so instances come only from create(); this constructor applies the CustomDialog
     * style.
     */
    private TwoButtonDialog(Context context) {
        this(context, R.style.CustomDialog);
        this.context = context;
    }

    private TwoButtonDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    public static TwoButtonDialog create(Context context) {
        return new TwoButtonDialog(context);
    }

    public TwoButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TwoButtonDialog setConfirmText(int confirmTextResId) {
        this.confirmText = context.getString(confirmTextResId);
        return this;
    }

    public TwoButtonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TwoButtonDialog setCancelText(int cancelTextResId) {
        this.cancelText = context.getString(cancelTextResId);
        return this;
    }

    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The name differs from the other int setters because Dialog already declares a void
     * setTitle(int), and an override cannot change a void return to this class.
     */
    public TwoButtonDialog setTitleText(int titleResId) {
        this.title = context.getString(titleResId);
        return this;
    }

    public TwoButtonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwoButtonDialog setContent(int contentResId) {
        this.content = context.getString(contentResId);
        return this;
    }

    public TwoButtonDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the SDK's application context and with no parent, so
        // setContentView applies the params from createLayoutParams.
        setContentView(LayoutInflater.from(GameZoneSdk.getApplication()).inflate(R.layout.game_sdk_dialog_two_button, null), createLayoutParams());
        findViews();
        // This runs only here, once, so setters called after the dialog is first created do not
        // change what is shown.
        applyTexts();
        bindListeners();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener sees a dialog
                // that is already closing. With no listener set, the button only closes the
                // dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancel(TwoButtonDialog.this);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm(TwoButtonDialog.this);
                }
            }
        });
    }

    private void applyTexts() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    public interface ClickListener {
        void onConfirm(TwoButtonDialog dialog);

        void onCancel(TwoButtonDialog dialog);
    }
}
