package com.mimetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.schedule.TaskBase;

/**
 * Reads the plan type from the alarm's extras before scheduling.
 */
public class AlarmReceiver  extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String alarmTime = bundle.getString(".daemontask.plan.alarm.time");                
            }
        }
        // -1 is kept when the intent, its extras or the plan key is missing, and goes to
        // scheduleAlarm as is.
        int taskPlan = -1;
        if(intent != null && intent.getExtras() != null)
        {
            taskPlan = intent.getExtras().getInt(TaskBase.taskTypeKey(context), -1);
        }
        // plans 1 and 2 are replaced by the current workday type
        if( taskPlan == 1 || 
            taskPlan == 2) 
        {
            taskPlan = TaskBase.getWorkDayType(context);
        }
        scheduleAlarm(context, taskPlan);
    }
	
    private void scheduleAlarm(Context context, int type)
    {

    }
}
