/*
 * Stand-in for the ad SDK's NativeCoinDialogListener (com.galdetix.ads, not on a served registry): told about the
 * buttons and errors of the ad SDK's coin dialog.
 */
package com.galdetix.ads.listener;

public interface NativeCoinDialogListener {

    void onBtnClick(int buttonId, int scene);

    void onDialogError();
}
