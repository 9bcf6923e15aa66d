/*
 * Thin wrappers over android.util.Log, plus two public debug switches that init() sets once from
 * marker files on external storage. Each log method returns -1 without logging when the message is
 * null, and otherwise returns what android.util.Log returns. Callers check alogdEnabled before
 * building verbose messages, so init() must run first or both flags stay false.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class LogUtil {
	
	private static boolean initialized = false;
	
	// Set by init() when "alogd.log" exists on external storage.
	public static boolean alogdEnabled = false;
	// Set by init() when "alogf.log" exists on external storage.
	public static boolean alogfEnabled = false;
	
	public static void init(Context context) {
		// Later calls return at once, so the flags reflect the marker files only as they were at
		// the first call.
		if (initialized) return;
		
		// Any throwable from storage access is logged and swallowed, and a flag set before the
		// failure keeps its value.
		try {
			File file = new File(Environment.getExternalStorageDirectory(), "alogd.log");
			if(file.exists()) {
				alogdEnabled = true;
				Log.i("ALog", "ALog.init(), file[" + file.getAbsolutePath() + "] exist! ");
			} else {
				alogdEnabled = false;
				Log.i("ALog", "ALog.init(), file[" + file.getAbsolutePath() + "] NOT exist! ");
			}
			
			file = new File(Environment.getExternalStorageDirectory(), "alogf.log");
			if(file.exists()) {
				alogfEnabled = true;
				Log.i("ALog", "ALog.init(), file[" + file.getAbsolutePath() + "] exist! ");
			} else {
				alogfEnabled = false;
				Log.i("ALog", "ALog.init(), file[" + file.getAbsolutePath() + "] NOT exist! ");
			}
		} catch (Throwable t) {
			Log.e("ALog", t.getLocalizedMessage());
		}
		
		// This is set even after a failure, so init() never retries.
		initialized = true;
	}

	
	public static int logError(String tag, String msg){
		if (msg == null){
			return -1;
		}
		return Log.e(tag, msg);
	}
	
	public static int logInfo(String tag, String msg){
		if (msg == null){
			return -1;
		}
		return Log.i(tag, msg);
	}
	
	public static int logInfoDefault(String tag, String msg){
		return logInfo(tag, msg);
	}
	
	public static int logWarning(String tag, String msg){
		if (msg == null){
			return -1;
		}
		return Log.w(tag, msg);
	}
	
	public static int logDebug(String tag, String msg){
		if (msg == null){
			return -1;
		}
		return Log.d(tag, msg);
	}
	
	
	/**
	 * Logs the error and shows a toast the first time it is called with a context.
	 */
	private static boolean toastShown = false;
	/**
	 * toastShown is static, so at most one toast appears per process. A null context logs without
	 * using up that toast.
	 */
	public static int showErrorToast(Context context, String tag, String msg){		
		if (msg == null){
			return -1;
		}
		
		if (!toastShown && context != null) { //show the toast only the first time
			Toast.makeText(context, "...", Toast.LENGTH_SHORT).show();
			toastShown = true;
		}
		
		// The message is logged three times: once with a prefix and twice plain. The last call's
		// result is returned.
		Log.e(tag, "Toast ERROR ... on this error -- " + msg);
		Log.e(tag, msg);
		
		return Log.e(tag, msg);
	}
	
}
