package com.mimetra.app;

import android.app.Activity;
import android.app.Application;

import com.mimetra.ad.VideoAdBaseHandler;
import com.mimetra.ad.adapter.AppodealAdapter;
import com.mimetra.ad.adapter.ChartboostAdapter;
import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.ad.adapter.OguryAdapter;
import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.ad.mediation.AdInstanceDefinition;
import com.mimetra.ad.mediation.InterstitialAdsMediator;
import com.mimetra.content.AppMetaDataBase;
import com.mimetra.iap.IapItem;
import com.mimetra.util.ALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Derives application start, foreground, background and stop from the visibility and focus of its
 * registered activities.
 */
abstract public class BaseApplication extends Application {

    boolean mInForeground;
    boolean mApplicationStart;
    boolean mApplicationStop;
    static final String TAG = "BaseApplication";
    
    /**
     * Keyed by Activity instance. Entries are added in onActivityCreate and removed in
     * onActivityDestroy.
     */
    private Map<Activity, Status> activities; // Map of Activities that are currently running in the application
    private InterstitialAdsMediator mInterstitialAdsMediator;
    
    @Override 
    public void onCreate() {
        super.onCreate();
        activities = new HashMap<Activity, Status>();
        
        setupNotificationInfo();
    }
    
    protected abstract void setupNotificationInfo();
    
    abstract public AppMetaDataBase getAppMetaData();
    
    /**
     * Returns null by default, meaning there are no in-app purchase items.
     */
    public ArrayList<IapItem> getIapItems() {
        return null;
    }
    
    private class Status {
        public boolean isVisible;
        public boolean isFocused;
        
        /**
         * A new activity starts out visible and focused, so it counts as foreground before
         * onStart.
         */
        public Status() {
            isVisible = true;
            isFocused = true;
        }
    }
    
    public boolean hasVisibleActivity() {
        for (Status status : activities.values()) {
            if (status.isVisible) return true;
        }
        return false;
    }
    
    private boolean hasFocusedActivity() {
        for (Status status : activities.values()) {
            if (status.isFocused) return true;
        }
        return false;
    }
    
    /**
     * This fires only for the first activity of a fresh launch. A recreated activity, with saved
     * state, does not trigger it.
     */
    public void onActivityCreate(Activity activity, boolean isStarting) {
        if (isStarting && activities.isEmpty()) {
            onApplicationStart();
        }
        activities.put(activity, new Status());
    }
    
    public void onActivityStart(Activity activity) {
        // This check runs before the flag is set. A Status is created visible, so the onStart
        // right after onCreate never fires it. It fires when a registered activity restarts while
        // none is visible or focused.
        if (!hasVisibleActivity() && !hasFocusedActivity()) {
            onApplicationForeground();
        }
        // This throws NullPointerException for an activity never passed to onActivityCreate.
        activities.get(activity).isVisible = true;
    }
    
    public void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
        activities.get(activity).isFocused = hasFocus;
    }
    
    public void onActivityStop(Activity activity, boolean isFinishing) {
        activities.get(activity).isVisible = false;
        // A finishing activity never sends the app to the background. Any activity that still
        // holds window focus also keeps it in the foreground.
        if (!isFinishing && (!hasVisibleActivity() && !hasFocusedActivity())) {
            onApplicationBackground();
        }
    }
    
    public void onActivityDestroy(Activity activity, boolean isFinishing) {
        activities.remove(activity);
        // Stop fires only when the last activity is destroyed while finishing. Destruction for
        // recreation does not count.
        if (isFinishing && activities.isEmpty()) {
            onApplicationStop();
        }
    }
    
    private void onApplicationStart() {
        ALog.i(TAG, "onApplicationStart");
    }
    
    private void onApplicationBackground() {
        ALog.i(TAG, "onApplicationBackground");
        mInForeground = false;
    }
    
    private void onApplicationForeground() {
        ALog.i(TAG, "onApplicationForeground");
        mInForeground = true;
    }
    
    private void onApplicationStop() {
        ALog.i(TAG, "onApplicationStop");
    }

    /**
     * This recomputes from visibility alone, ignoring focus, and overwrites the flag set by the
     * lifecycle callbacks.
     */
    public boolean isApplicationRunInForeground() {
        mInForeground = hasVisibleActivity();
        ALog.i(TAG, "isApplicationRunInForeground(), [" + mInForeground + "]");
        return mInForeground; 
    }
    
    public InterstitialAdsMediator getInterstitialAdsMediator() {
        // Created lazily on first call, then cached. The three instance sets are built only once.
        if (mInterstitialAdsMediator == null) 
            mInterstitialAdsMediator = new InterstitialAdsMediator(createAdInstanceSetForNormal()
            		, createAdInstanceSetForLaunch()
            		, createAdInstanceSetForLongLoading()
                    );
        return mInterstitialAdsMediator;
    }
    
    // Change it by your implementation in concrete Application class.
    protected abstract AdInstanceDefinition[] createAdInstanceSetForNormal();
    
    // Change it by your implementation in concrete Application class.
    protected abstract AdInstanceDefinition[] createAdInstanceSetForLaunch();

    /**
     * This method should be override in its corresponding concrete Application class.
     *  
     * @return Its corresponding UnityAdsAdapter instance.
     */
    public abstract UnityAdsAdapter getUnityAdsAdapter();
    
    /**
     * This method should be override in its corresponding concrete Application class.
     *  
     * @return Its corresponding ChartboostAdapter instance.
     */
    public abstract ChartboostAdapter getChartboostAdapter();
    
    /**
     * This method should be override in its corresponding concrete Application class.
     * 
     * @return Its corresponding FacebookANAdapter instance.
     */
    public abstract FacebookANAdapter getFacebookANAdapter();
    
    /**
     * This method should be override in its corresponding concrete Application class.
     *  
     * @return Its corresponding UnityAdsCustomListener instance.
     */
    public abstract UnityAdsCustomListener getUnityAdsCustomListener();
    
    /**
     * This method should be override in its corresponding concrete Application class.
     *  
     * @return Its corresponding VideoAdBaseHandler instance.
     */
    public abstract VideoAdBaseHandler getVideoAdHandler();
    
    /**
     * @return Its corresponding OguryAdapter instance.
     */
    public OguryAdapter getOguryAdapter() {
        // Both branches throw. A subclass that enables Ogury must override this method.
        if (getAppMetaData().mIsOguryEnable) {
            throw new IllegalStateException("mIsOguryEnable is true in AppMetaData, you should override the 'getOguryAdapter()' method in your concrete Application Class.");
        } else {
            throw new IllegalStateException("mIsOguryEnable is false in AppMetaData, you should not call this method.");
        }
    }
    
    /**
     * This method should be override in its corresponding concrete Application class.
     *  
     * @return Its corresponding PollfishAdapter instance.
     */
    public PollfishAdapter getPollfishAdapter() {
        // Null means no Pollfish adapter, so callers must check for it.
        return null;
    }
    
    /**
     * Null means no Appodeal adapter, so callers must check for it.
     */
    public AppodealAdapter getAppodealAdapter() {
        return null;
    }
    
    protected abstract AdInstanceDefinition[] createAdInstanceSetForLongLoading();
}
