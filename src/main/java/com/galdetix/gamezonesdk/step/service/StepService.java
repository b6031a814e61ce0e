/*
 * Queues and runs background jobs that restart the step-tracking manager. enqueueWork builds an
 * intent for this service and submits it under a fixed job id, swallowing any failure.
 * onHandleWork then logs when debugging is on and calls StepManager's restart.
 */
package com.galdetix.gamezonesdk.step.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.AbstractStepJobIntentService;
import android.support.v4.app.JobIntentService;

import com.galdetix.gamezonesdk.step.StepManager;

@SuppressLint("RestrictedApi")
public class StepService extends AbstractStepJobIntentService {

    /**
     * JobIntentService expects every enqueue for this class to reuse this one id.
     */
    private static final int jobId = 1000;

    public static void enqueueWork(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, StepService.class);
        try {
            JobIntentService.enqueueWork(context, StepService.class, jobId, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (StepManager.isDebug) {
            StepManager.getInstance().log("StepService onHandleWork");
        }
        StepManager.getInstance().restart();
    }

}
