package app.ads;

import android.app.Activity;
import android.content.Context;

import app.ads.mediation.AdInstanceDefinition;
import app.ads.mediation.AdTaskListener;

/**
 * One ad instance, keyed by its ad unit id, with a state machine and activity lifecycle hooks.
 */
public interface AdInterface {

    /**
     * AdsKeeper treats Loading, read right after request, as the sign that a banner request
     * started.
     */
    enum AdState {
        Init,
        Loading,
        Loaded,
        AskedToShow,    // activity ask to show the ad.
        Showing,

        Shown_Overtime,
        Clicked,
        Closed,
        Failed_NoFill,    // failed to fill this ad...
        Failed_ToLoad,    // failed to load this ad.
        Failed_ToShow,    // can NOT be shown.
        Failed_RequestOvertime,    // the request took too long.
        HoldingForNextWholeTouch,

        Destroyed
    }

    boolean isAdmobAd();

    boolean isAdValid();

    /**
     * The ad tag is the key to define a Ad Display instance.
     */
    String getAdTag();

    /**
     * Get the ad instance definition, which contains the parameters
     * used to decide the network, the ad type, etc.
     */
    AdInstanceDefinition getDefinition();

    void request(Context ctx);

    /**
     * Show this ad instance in the given activity.
     */
    BaseAd.AdResult show(Activity activity);

    AdState getState();

    boolean isLoaded();

    boolean canRequest();

    boolean isLoading();

    void reportAdOpened();

    boolean isStatus(AdState state);

    void copyRequestCount(AdInterface front);

    void setAdCallback(AdTaskListener callback);

    int getRequestCount();

    void resetRequestCount();

    void destroy();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityCreated(Activity activity);

    void clearAdResources(Context context);
}
