/*
 * Static hooks that each Activity calls from its matching lifecycle callbacks. They forward each
 * event to the shared BaseApplication tracker, the AdsLifecycler singleton and Flurry sessions.
 * onCreate must run first, because BaseApplication registers the activity there and the later
 * hooks look that entry up.
 */
package com.mimetra.app;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.AdsLifecycler;
import com.mimetra.util.FlurryUtil;
import com.flurry.android.FlurryAgent;

public class BaseActivityHelper {
    
    public static void onCreate(Activity act, Bundle savedInstanceState) {
        try{
            // A null savedInstanceState means a fresh launch rather than a recreation, and only
            // then can BaseApplication treat the app as starting.
            getBaseApplication(act).onActivityCreate(act, savedInstanceState == null);

            // Setting volume holding
            act.setVolumeControlStream(AudioManager.STREAM_MUSIC); // allow changing of the volume control from anywhere in your Activity when media isn't playing

            // Initialize AdConfig data
            AdConfig.getInstance(act, false);
    
            // Setup AdsLifecycler
            AdsLifecycler.getInstance(act).init(act);
            AdsLifecycler.getInstance(act).onCreate(act);
        } catch (Exception e) {
            // Any setup failure is printed and swallowed, so the activity still opens.
            e.printStackTrace();
        }
    }
    
    public static void onStart(Activity act) {
        getBaseApplication(act).onActivityStart(act);

        // Flurry
        FlurryAgent.onStartSession(act, FlurryUtil.getApiKey(act));
        
        // AdsLifecycler
        AdsLifecycler.getInstance(act).onStart(act);
    }
    
    public static void onResume(Activity act) {
        AdsLifecycler.getInstance(act).onResume(act);
    }
    
    public static void onPause(Activity act) {
        AdsLifecycler.getInstance(act).onPause(act);
    }
    
    public static void onStop(Activity act) {
        // isFinishing lets BaseApplication skip the background event when the activity is closing
        // rather than being hidden.
        getBaseApplication(act).onActivityStop(act, act.isFinishing());
        
        // Flurry
        FlurryAgent.onEndSession(act);
        
        // AdsLifecycler
        AdsLifecycler.getInstance(act).onStop(act);
    }
    
    public static void onDestroy(Activity act) {
        getBaseApplication(act).onActivityDestroy(act, act.isFinishing());
        
        // AdsLifecycler
        AdsLifecycler.getInstance(act).onDestroy(act);
    }
    
    public static void onWindowFocusChanged(Activity act, boolean hasFocus) {
        getBaseApplication(act).onActivityWindowFocusChanged(act, hasFocus);
    }
    
    static BaseApplication getBaseApplication(Activity act) {
        // The cast throws ClassCastException if the app's Application class does not extend
        // BaseApplication.
        return (BaseApplication)act.getApplication();
    }
    
}
