/*
 * Groups the steps run at app launch: recording the install day and open count, initialising app
 * metadata, loading config, and setting up ads. init runs these steps directly in one pass.
 * getInitTasks wraps the same steps, plus an ad lifecycle step, as Runnables in a ProgressTasks,
 * so a caller can run them and poll progress. initInLauncherActivity handles the launcher's
 * optional rating prompt and its launch count.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.content.Context;

import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.ConfigLoader;
import com.mimetra.content.AppMetaDataBase;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.DateUtil;
import com.mimetra.util.SettingsCommonUtil;

/**
 * 与程序启动相关的任务类
 */
public class StartupTask {
	static final String TAG = "StartupTask";
	
	static final String TAG_TIME_LATEST_CHECK_IN = "time_latest_check_in";
	
	// 默认为一天
	static final long TIME_THRESHOLD_CHECK_IN = 24*3600*1000;
	
	// 用来标记更新促销信息的
	static final String TAG_TIME_LATEST_UPDATE_PROMO = "time_latest_update_promo";
	/**
	 * Both thresholds here equal 24*3600*1000 = 86,400,000 ms, one day.
	 */
	static final long TIME_THRESHOLD_UPDATE_PROMO = 24*3600*1000;

	final static boolean toRequestRate = false;
	
	@Deprecated
	public static void init(BaseApplication application, AppMetaDataBase metaData) {
		final Context context = application.getApplicationContext();
		if (ALog.Debugable) {
			ALog.d(TAG, "StartupTask begin...");
		}
		
		// The steps run in this order. An InitValidateException is logged and rethrown so launch
		// cannot continue. Any other exception is logged and silently skips the remaining steps.
		try {
			SettingsCommonUtil.setInstallAppDay(context, DateUtil.getTodayDateStringInDetailFormat());
			SettingsCommonUtil.countAppOpenTime(context);
			// task1: app metadata init
			ApplicationMetaInfo.init(application, metaData);
			// task2: app config loading
			ConfigLoader.startWorkOnAppConfig(application);
			// task3: initialize interstitial ad manager
			InterstitialAdManager.init(application);
			
		} catch (InitValidateException e) {
			// app init error, we have to finish launcher process
			ALog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			// 一些非app启动不能继续的异常
			ALog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
			return;
		} finally {
			// This runs on every path, including the rethrow and the early return.
			ALog.d(TAG, "StartupTask end...");
		}
	}
	
	public static void initInLauncherActivity(Activity act, boolean requestRating) {
		// The counts passed to RequestRating decide when it asks. The launch-activity counter
		// below is updated whether or not a rating is requested.
		if (requestRating) {
			RequestRating.countOpenTimesAndAskToRateIfMatchSomeOpenCounts(act, 3, 3, 
					4, 2);
		}
		
		SettingsCommonUtil.countLaunchActivityOpenTime(act);
	}
	
	public static ProgressTasks getInitTasks(final Activity act, BaseApplication application, final AppMetaDataBase metaData) {
		// The Runnables capture the application context rather than the Activity. The one
		// exception is the ad lifecycle step, which is given the Activity itself.
		final Context context = application.getApplicationContext();
		ProgressTasks pt = new ProgressTasks();
		final BaseApplication ap = application;
		// Array order is execution order and matches init, with the ad lifecycle init inserted
		// before the interstitial manager. Unlike init, nothing here catches exceptions, so a
		// failing task propagates out of ProgressTasks.execute.
		Runnable[] tasks = new Runnable[] {
			new Runnable() {
				
				@Override
				public void run() {
					SettingsCommonUtil.setInstallAppDay(context, DateUtil.getTodayDateStringInDetailFormat());
					SettingsCommonUtil.countAppOpenTime(context);
				}
			},
			new Runnable() {
				
				@Override
				public void run() {
					// task1: app metadata init
					ApplicationMetaInfo.init(ap, metaData);
				}
			},
			new Runnable() {
				
				@Override
				public void run() {
					// task2: app config loading
					ConfigLoader.startWorkOnAppConfig(ap);
				}
			},
			new Runnable() {
				
				@Override
				public void run() {
					//AD_PRE-INIT
					AdsLifecycler.getInstance(act).init(act);
				}
			},
			new Runnable() {
				
				@Override
				public void run() {
					// task3: initialize interstitial ad manager
					InterstitialAdManager.init(ap);
				}
			}
		};
		
		pt.addTasks(tasks);
		return pt;
	}

}
