/*
 * Turns any delivered broadcast into a queued StepService job; the intent's action and extras are
 * ignored.
 */
package com.galdetix.gamezonesdk.step.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.gamezonesdk.step.service.StepService;

public class StepCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only enqueues here; the restart itself happens later in StepService.onHandleWork.
        StepService.enqueueWork(context);
    }
}
