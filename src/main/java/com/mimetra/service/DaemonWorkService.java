/*
 * Each start records the day first and then lets AlarmScheduler arm the alarms again.
 * stopSelf(startId) stops the service only if no later start has arrived meanwhile, and
 * START_NOT_STICKY keeps the system from restarting it after a kill.
 */
package com.mimetra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.schedule.AlarmScheduler;
import app.schedule.TaskBase;

/**
 * Started by the alarm that AlarmScheduler arms: records the work day, arms the next alarms and
 * stops.
 */
public class DaemonWorkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskBase.saveLastWorkDay(this);
        new AlarmScheduler(this).run(this, "service");
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
