/*
 * Decides whether to offer the user an app update and shows that offer. askUserUpdateIfNewVersion
 * calls checkIfNewVersionExist, which compares the installed version code with a latest version
 * code and name kept in the default SharedPreferences, and builds the dialog only when that check
 * passes. Choosing "later" stores a flag and a timestamp in the same preferences. Until the
 * threshold has passed, those two values hide the offer.
 */
package com.mimetra.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;

import app.ad.meta.AppMetaDataHandler;
import app.meta.ApplicationMetaInfo;
import app.util.AppUtils;
import app.util.LogUtil;

public class CheckUpdate {
	static final String TAG = "CheckUpdate";
	
	public final static String UPDATE_TITLE = "update_notice_title";
	public final static String UPDATE_CONTENT = "update_notice_content";
	public final static String UPDATE_YES = "update_notice_yes";
	public final static String UPDATE_NO = "update_notice_no";
	public final static String UPDATE_LATER = "update_notice_later";
	
	/**
	 * The dialog's "later" button and checkIfNewVersionExist share these preference keys. The
	 * shown code only reads the last two, so an offer can appear only if a code and a name are
	 * stored under exactly these keys.
	 */
	final static String TAG_IS_LATER_TO_CHECK = "is_later_to_check_update"; 
	final static String TAG_TIME_MARK_LATER_CHECK = "time_mark_later_to_check_update";
	final static String TAG_LATEST_APP_VERSION = "lastest_app_version";
	final static String TAG_LATEST_APP_VERSION_NAME = "lastest_app_version_name";
	
	
	/**
	 * Delay in milliseconds before a postponed offer shows again: 2*24*60*60*1000 = 172,800,000
	 * ms, two days, which still fits in int arithmetic before widening to long.
	 */
	static long TIME_THRESHOLD_LATER_CHECK = 2*24*60*60*1000; 
	
	
	Context mCtx;
	
	SharedPreferences mPrefs;
	
	public CheckUpdate(Context ctx) {
		this.mCtx = ctx;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this.mCtx);
		// The threshold is static, so setting it to 60,000 ms in debug mode changes it for every
		// instance in the process, not just this one.
		if (AppMetaDataHandler.getMeta(ctx).isDebugMode) {
			// in 1 minute to check update again!
			TIME_THRESHOLD_LATER_CHECK = 1*60*1000;
		}
	}
	
	
	/**
	 * 如果有新版本，则询问用户是否升级
	 * 
	 * @param hostActivity
	 */
	@SuppressLint("InflateParams")
	public boolean askUserUpdateIfNewVersion(final Activity hostActivity){
		// The method returns true only when checkIfNewVersionExist passed, which is also the only
		// case where the dialog is shown.
		boolean hasNewVersion = false;
		
		if (checkIfNewVersionExist()) {
			hasNewVersion = true;
			LayoutInflater inflater = hostActivity.getLayoutInflater();
			// No parent is given because the AlertDialog supplies the container through setView.
			View dialoglayout = inflater.inflate(R.layout.request_update_layout, null);
			
			//设置更新升级提示信息内容
			TextView hintText = dialoglayout.findViewById(R.id.reuqest_update_text);
			hintText.setText(R.string.update_content);
			
			// Of the three buttons, "no" has no listener, so it only closes the dialog and records
			// nothing, and the next call asks again. Only "later" postpones the offer.
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity) 
					.setView(dialoglayout)
					.setTitle(R.string.update_title)
					.setNeutralButton(R.string.update_no, null)
					.setPositiveButton(R.string.update_yes, new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The package name is appended straight after the market URL prefix,
							// so the prefix must end exactly where the app id belongs.
							Uri marketLink = Uri.parse(ApplicationMetaInfo.getMarketUrlPrefix(mCtx) + mCtx.getPackageName());
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setData(marketLink);
							hostActivity.startActivity(it);
						}
					}) 					
					.setNegativeButton(R.string.update_later, new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// mark the later to update record
							mPrefs.edit().putBoolean(TAG_IS_LATER_TO_CHECK, true).commit();
							// Both writes use commit(), which saves synchronously, so the next
							// checkIfNewVersionExist call sees the flag and the time.
							mPrefs.edit().putLong(TAG_TIME_MARK_LATER_CHECK, System.currentTimeMillis()).commit();
						}
					});
			AlertDialog updateDialog = builder.create();
			updateDialog.show();
		}
		return hasNewVersion;
	}
	
	
	
	/**
	 * 判断服务器上最新版本是否比当前安装版本大
	 * 
	 * @return true:如果服务器上最新版本比当前安装版本大；否则返回false
	 */
	private boolean checkIfNewVersionExist(){
		boolean toNotify = true;
		// 获取最新版本的appversionCode
		int latestAppVersionCode = mPrefs.getInt(TAG_LATEST_APP_VERSION, 0);
		LogUtil.logDebug(TAG, "Get latest app version code: " + latestAppVersionCode);
		String latestAppVersionName = mPrefs.getString(TAG_LATEST_APP_VERSION_NAME, null);
		// A version code of 0 (the default) or a missing name means no latest version is stored,
		// so nothing is offered.
		if ((latestAppVersionCode == 0) || latestAppVersionName == null) {
			toNotify = false;
		} else if (AppUtils.getVersionCode(mCtx) < latestAppVersionCode) {
			
			// Example: installed code 5, stored code 6, and the later flag set one day ago with
			// the two-day threshold give a gap of about 86,400,000 < 172,800,000, so the offer
			// stays hidden. After two days the flag is cleared and true is returned.
			boolean isLater = mPrefs.getBoolean(TAG_IS_LATER_TO_CHECK, false);
			if (isLater) {
				// check if it is the time to ask user to check update again
				long laterCheckTime = mPrefs.getLong(TAG_TIME_MARK_LATER_CHECK, 0);
				long gap = System.currentTimeMillis() - laterCheckTime;
				// Once the flag is cleared, every later call offers the update again while the
				// stored version is newer, until the user picks "later" again.
				if (gap >= TIME_THRESHOLD_LATER_CHECK) {
					// it is time to notify user to check update again!
					mPrefs.edit().putBoolean(TAG_IS_LATER_TO_CHECK, false).commit();
				} else {
					toNotify = false;
				}
			}

		} else {
			// The installed version is equal to or newer than the stored one.
			toNotify = false;
		}
		
		return toNotify;
	}
	
}
