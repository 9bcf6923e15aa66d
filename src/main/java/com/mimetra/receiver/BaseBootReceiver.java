/*
 * Subclasses supply setupNotificationInfo, and onReceive runs it before the scheduler, so the
 * texts are stored before any alarm is armed again.
 */
package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.schedule.AlarmScheduler;

/**
 * After boot the alarms are gone: stores the app's notification texts again and re-arms them.
 */
public abstract class BaseBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        setupNotificationInfo(context);
        new AlarmScheduler(context).run(context, "receiver");
    }

    public abstract void setupNotificationInfo(Context context);
}
