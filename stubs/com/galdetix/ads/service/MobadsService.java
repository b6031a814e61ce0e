/*
 * Stand-in for the ad SDK's MobadsService (com.galdetix.ads, not on a served registry). Ads are not rebuilt: the
 * coin-dialog API keeps the registered listeners but never shows a dialog, so they are never called by it.
 */
package com.galdetix.ads.service;

import com.galdetix.ads.listener.NativeCoinDialogListener;

import java.util.ArrayList;
import java.util.List;

public class MobadsService {

    private static final NativeCoinDialogApi NATIVE_COIN_DIALOG_API = new NativeCoinDialogApi();

    public static NativeCoinDialogApi getNativeCoinDialogApi() {
        return NATIVE_COIN_DIALOG_API;
    }

    public static class NativeCoinDialogApi {

        private final List<NativeCoinDialogListener> listeners = new ArrayList<>();

        public void registerNativeCoinDialogListener(NativeCoinDialogListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        /** The listeners registered so far, oldest first. */
        public List<NativeCoinDialogListener> getListeners() {
            return new ArrayList<>(listeners);
        }
    }
}
