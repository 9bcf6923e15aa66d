/*
 * Wraps one ad network ad behind AdState values and reports its load, show, open, close and click
 * events to an optional AdTaskListener. Subclasses supply createAd, requestAd and showAd.
 * request() runs the first two, moves the ad to Loading and schedules a 65 second timeout. The
 * subclass's SDK callbacks call notifyAdLoaded, notifyAdFailedToLoad, notifyAdOpened,
 * notifyAdClosed and onAdLeftApp. These set the state, update AdConfig show records when caching
 * is on, cancel the pending timeout where a load ends, and forward to the listener. canRequest()
 * combines the state, validity and request count to decide whether a new request may start.
 */
package app.ads;

import static app.util.LogUtil.alogdEnabled;
import static app.util.LogUtil.logInfo;
import static app.util.LogUtil.logWarning;

import android.app.Activity;
import android.content.Context;

import app.ads.mediation.AdInstanceDefinition;
import app.ads.mediation.AdTaskListener;
import app.util.ThreadUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Represents one ad by wrapping an ad network SDK and tracking its status.
 *
 * <br> click status
 * Click - received the onAdLeftApplication callback.
 */
public abstract class BaseAd implements AdInterface {

    /**
     * Defaults to the tag from the definition; getAdTag() returns this value.
     */
    protected String adTag;
    /**
     * Stores the application context, so keeping the ad does not hold on to an activity.
     */
    protected Context context;
    private   AdState status;

    /**
     * Pending load timeout. It is set by request() and nulled when a load succeeds, fails or the
     * task runs.
     */
    private LoadTimeoutTask timeoutTask;
    /**
     * Also serves as the mark the timeout task compares against, so a newer request makes an older
     * task harmless.
     */
    private long loadStartTime; // 로딩을 시작한 시간
    /**
     * Counts only requests that passed both createAd and requestAd. It is reset by
     * resetRequestCount.
     */
    private int requestCount = 0;
    protected long lastShowTime = 0; // ms
    private AdInstanceDefinition definition; // 각 광고의 로드시 필요한 설정

    private AdTaskListener listener;

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity) {}

    @Override
    public abstract void clearAdResources(Context context);

    protected abstract AdResult createAd(Context context);

    protected abstract AdResult requestAd(Context context);

    protected abstract AdResult showAd(Activity activity);

    /**
     * The ad starts in Init and takes its tag from the definition, so the definition must not be
     * null.
     */
    public BaseAd(Context context, AdInstanceDefinition adDefinition) {
        this.context = context.getApplicationContext();
        this.definition = adDefinition;
        this.adTag = definition.tag;
        setStatus(AdState.Init);
    }

    @Override
    public boolean isAdmobAd() {
        return false; // by default, it is false.
    }

    @Override
    public boolean isAdValid() {
        return true; //by default, it is true.
    }

    /**
     * Sets AskedToShow and lastShowTime before calling showAd(). canRequest() reads both to treat a
     * show asked for at least 1000 ms ago as showing.
     */
    @Override
    public final BaseAd.AdResult show(Activity activity) {
        setStatus(AdState.AskedToShow);
        lastShowTime = System.currentTimeMillis(); // updated whether the show succeeds or not
        BaseAd.AdResult result = showAd(activity);
        // Success leaves the state at Showing until notifyAdOpened or notifyAdClosed moves it.
        // Failure goes through notifyShowFailed with type 2, which frees resources.
        if (result.isSuccess())
            setStatus(AdState.Showing);
        else
            notifyShowFailed(2, result.message);
        if (alogdEnabled) logInfo("BaseAd", "show(), " + getNetworkPrefix() + adTag + ", result isOperationSuccess [" + result.isSuccess() + "], failMessage [" + result.message + "], AdStatus [" + getState() + "]");
        return  result;
    }

    /**
     * Sets Failed_ToShow before clearAdResources() and before the listener, so both see the failed state
     * rather than AskedToShow.
     */
    private void notifyShowFailed(int failType, String message) {
        if (alogdEnabled) logWarning("BaseAd", "onAdFailedToShow(), ----- {" + getNetworkPrefix() + adTag + "} " +
                ",AdFailType [" + describeFailType(failType) + "]" +
                ", errorMessage [" + message + "]" +
                ", AdStatus [" + getState() + "]");
        setStatus(AdState.Failed_ToShow);
        clearAdResources(context);
        if (listener != null) listener.onAdShowFailedEvent(this, message);
    }

    /**
     * The checks run in order and the first match wins. A loaded ad can be requested again only
     * when isAdValid() is false. Example, for an ad neither loaded nor loading: in AskedToShow
     * with lastShowTime 1500 ms ago it returns true, but at 400 ms it reaches the final list,
     * which lacks AskedToShow, and returns false. Showing and Loaded are also absent from that
     * list.
     */
    @Override
    public synchronized boolean canRequest() {

        if(isLoaded() && !isAdValid())
            return  true;
        else
        if(isLoaded() && isAdValid())
            return false;
        else
        if(status==AdState.Showing && !isAdValid())
            return true;

        // An admob ad whose definition keeps it on failure is blocked after its first successful
        // request.
        if(isAdmobAd() && getDefinition().shouldKeepOnFail() && this.requestCount>=1)
            return false;

        // A timed-out load may be retried before the loading check below can refuse it.
        if(status == AdState.Failed_RequestOvertime)
            return true;

        if(isLoading() || status==AdState.Loading)
            return false;

        if( !isAdValid() )
            return true;
        else
        if( status==AdState.AskedToShow && (System.currentTimeMillis()-lastShowTime)>=1000 ) // asked to show at least a second ago
            return true;

        return status == AdState.Init
                || status == AdState.Clicked
                || status == AdState.Closed
                || status == AdState.Shown_Overtime
                || status == AdState.Failed_ToLoad
                || status == AdState.Failed_ToShow
                || status == AdState.Failed_RequestOvertime
                || status == AdState.Failed_NoFill
                || status == AdState.Destroyed;
    }

    @Override
    public final void request(Context context) {

        // Both subclass calls get the application context, not the caller's.
        context = context.getApplicationContext();
        if (alogdEnabled)
            logInfo("BaseAd", "request()_AdInstanceDefinition, " + getDefinition().describe());

        AdResult createResult = createAd(context);
        // A create or request failure reports type 1 and returns before requestCount, the listener
        // event or the timeout are touched.
        if (!createResult.isSuccess()) {
            if (alogdEnabled)
                logInfo("BaseAd", "request(), createAdResult is fail, message - " + createResult.message);
            notifyAdFailedToLoad(1, createResult.message);
            return;
        }

        // Resetting to Init clears any earlier failure state. Without it, a requestAd failure
        // right after an earlier Failed_ToLoad would be ignored by notifyAdFailedToLoad and never
        // reach the listener.
        setStatus(AdState.Init);

        if(alogdEnabled && getDefinition().isBanner())
            logInfo("BaseAd", String.format("request()_AdaptiveBanner, adTag[%s], isAdaptiveBanner [%s]",
                getDefinition().tag,
                getDefinition().isFullSize()));

        AdResult requestResult = requestAd(context);
        if (!requestResult.isSuccess()) {
            if (alogdEnabled)
                logInfo("BaseAd", "request(), requestResult is fail, message - " + requestResult.message);

            notifyAdFailedToLoad(1, requestResult.message);
            return;
        }

        if (alogdEnabled)
            logInfo("BaseAd", "##################### request() {" + getNetworkPrefix() + adTag + "} " +
                            "##################### " +
                            "AdUnitId [" + getDefinition().getAdId() + "]");

        requestCount++;

        // The listener is told before the state changes, so during onAdRequestedEvent the ad is
        // still in Init.
        if (listener != null) {
            listener.onAdRequestedEvent(this);
        }

        setStatus(AdState.Loading);
        loadStartTime = System.currentTimeMillis();

        // The task captures this loadStartTime. If a later request writes a new start time, this
        // task finds a different mark when it fires and does not fail the ad.
        timeoutTask = new LoadTimeoutTask(this, loadStartTime);
        timeoutTask.future = ThreadUtil.schedule(timeoutTask, getLoadTimeoutSeconds(), TimeUnit.SECONDS, "BaseAd.request-" + getAdTag());
    }

    public synchronized void setStatus(AdState status) {
        this.status = status;
    }

    /**
     * Public entry to notifyAdFailedToLoad, with the same fail type rules.
     */
    public final void notifyLoadFailed(int failType, String message) {
        notifyAdFailedToLoad(failType, message);
    }

    @Override
    public synchronized boolean isStatus(AdState status) {
        return this.status == status;
    }

    @Override
    public synchronized AdState getState() {
        return status;
    }

    @Override
    public void setAdCallback(AdTaskListener listener) {
        this.listener = listener;
    }

    /**
     * The comparison ignores case, so "OGURY_1" matches too. Only this tag may report
     * Failed_ToLoad a second time.
     */
    private boolean isOgury() {
        return (getAdTag().equalsIgnoreCase("ogury_1"));
    }

    /**
     * Notifies a failure to load an ad. A fail type of 1 means the load failed,
     * any other type is treated as no fill.
     */
    protected final void notifyAdFailedToLoad(int failType, String message) {
        // A second failure report for the same load is dropped: always after Failed_NoFill, and
        // after Failed_ToLoad unless the tag is ogury_1.
        if (isStatus(AdState.Failed_NoFill) || (isStatus(AdState.Failed_ToLoad) && !isOgury())) {
            if (alogdEnabled) logInfo("BaseAd", "onAdFailedToLoad(), ----- {" + getNetworkPrefix() + adTag + "} " +
                    ", AdFailType [" + describeFailType(failType) + "]" +
                    ", errorMessage [" + message + "]" +
                    ", ALREADY failed BEFORE" +
                    ", Status [" + getState() + "]" +
                    ", do NOTHING");
            return; // already failed; return directly
        }

        if (alogdEnabled) logWarning("BaseAd", "onAdFailedToLoad(), ----- {" + getNetworkPrefix() + adTag + "} " +
                ", AdFailType [" + describeFailType(failType) + "]" +
                ", errorMessage [" + message + "]" +
                ", AdStatus [" + getState() + "]");

        // Only type 1 reaches onAdLoadFailedEvent. Types 0, 2 and 3 all become Failed_NoFill with
        // onAdNoFillEvent. For example, a timeout passes 3 and ends as Failed_NoFill.
        if (failType == 1) {
            setStatus(AdState.Failed_ToLoad);
            if (listener != null) listener.onAdLoadFailedEvent(this, message);
        } else {
            setStatus(AdState.Failed_NoFill);
            if (listener != null) listener.onAdNoFillEvent(this, message);
        }

        // cancel(false) does not interrupt a timeout task that is already running. Nulling the
        // field ends this load's timeout tracking.
        if (timeoutTask != null) {
            if (timeoutTask.future != null)
                timeoutTask.future.cancel(false);
            clearTimeoutTask();
        }
    }

    protected final void notifyAdLoaded() {
        if (alogdEnabled) logInfo("BaseAd", "onAdLoaded() -------- {" + getNetworkPrefix() + adTag + "}");
        // Loaded is set before the reload hook and the listener, so both see the loaded state.
        setStatus(AdState.Loaded);

        if (shouldReloadAd())
            reloadAd();

        if (listener != null) listener.onAdLoadedEvent(this);

        if (timeoutTask != null) {
            if (timeoutTask.future != null)
                timeoutTask.future.cancel(false);
            clearTimeoutTask();
        }
    }

    /**
     * Together with reloadAd, a subclass hook; by default no reload happens after a load.
     */
    protected boolean shouldReloadAd() {
        return false;
    };

    protected void reloadAd() {
        // do nothing
    };

    @Override
    public final void reportAdOpened() {
        notifyAdOpened();
    }

    /**
     * The logged count comes from AdConfig when caching is enabled, and otherwise from the
     * definition's loadAttempts.
     */
    protected final void notifyAdOpened() {
        if (alogdEnabled)
            logInfo("BaseAd", "onAdOpened(), " +
                    "----------------- " +
                    "[" + adTag + "], " +
                    "showed count [" + (isCacheEnabled() ? AdConfig.getShowCount(context) : getDefinition().loadAttempts) + "]");

        // Only Shown_Overtime is moved back to Showing; any other state is left as it is.
        if (isStatus(AdState.Shown_Overtime))
            setStatus(AdState.Showing);

        // For cached or clearable ads, the shown time, ad type 2 and show count are recorded
        // before the listener hears of the open.
        if (isCacheEnabled() || isCacheClearable()) {
            AdConfig.recordShownTime(context);
            AdConfig.setAdType(context, 2);
            AdConfig.incrementShowCount(context);
        }

        if (listener != null)
            listener.onAdOpenedEvent(this);
    }

    protected final void notifyAdClosed() {
        if (alogdEnabled)
            logInfo("BaseAd", "onAdClosed(), " +
                    "----------------- " +
                    "{" + getNetworkPrefix() + adTag + "} " +
                    "----------------- ");

        // Closed is set before resources are freed. Canrequest accepts Closed, so the ad can be
        // requested again.
        setStatus(AdState.Closed);

        if (isCacheEnabled() || isCacheClearable()) {
            AdConfig.recordShownTime(context);
            clearAdResources(context);
        }

        if (listener != null)
            listener.onAdClosedEvent(this);
    }

    protected final void onAdDestroyed() {
        setStatus(AdState.Destroyed);
    }

    protected final void onAdLeftApp() {
        if (alogdEnabled)
            logInfo("BaseAd", "onAdLeftApplication()"
                    + ", ----------------- " +
                    "{" + getNetworkPrefix() + adTag + "} " +
                    "----------------- ");

        // A click leaves the ad in Clicked, which canRequest also accepts for a new request.
        setStatus(AdState.Clicked);

        if (isCacheEnabled() || isCacheClearable()) {
            AdConfig.recordShownTime(context);
        }

        // Let's call the listener for Ad clicks
        if (listener != null)
            listener.onAdClickedEvent(this);
    }

    @Override
    public String getAdTag() {
        return adTag;
    }

    @Override
    public AdInstanceDefinition getDefinition() {
        return definition;
    }

    @Override
    public void resetRequestCount() {
        requestCount = 0;
    }

    protected boolean isCacheEnabled() {
        return false; // WARNING do not cache by default.
    }

    protected boolean isCacheClearable() {
        return false; // WARNING do not cache by default.
    }

    /**
     * A fixed 65 seconds, used as the delay for LoadTimeoutTask.
     */
    private long getLoadTimeoutSeconds() {
        return 65;
    }

    /**
     * The request count is copied from front only when isAdmobAd() is true, which is never with
     * the default.
     */
    @Override
    public void copyRequestCount(AdInterface front) {
        if (isAdmobAd())
            this.requestCount = front.getRequestCount();
    }

    @Override
    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Maps result codes 1 to 9 to names for logging; any other code becomes "Not Defined Result -
     * " plus the number.
     */
    static public String describeResult(int result) {
        switch (result) {
            case 1:
                return "Req_Success";
            case 2:
                return "Fail_MediationTask_Null";
            case 3:
                return "Fail_MediationTask_State_Loading";
            case 4:
                return "Fail_MediationTask_State_Holding";
            case 5:
                return "Fail_MediationTask_State_Loaded";
            case 6:
                return "Fail_MediationTask_AdInstance_Zero";
            case 7:
                return "Fail_MediationTask_Reach_Waterfall_End";
            case 8:
                return "Fail_App_Not_In_Foreground";
            case 9:
                return "Fail_Others";
            default:
                return "Not Defined Result - " + result;
        }
    }

    private void clearTimeoutTask() {
        timeoutTask = null;
    }

    /**
     * Scheduled by request(). Its future is assigned after schedule returns, so that cancellation
     * can find it.
     */
    private class LoadTimeoutTask implements Runnable {

        BaseAd mAd;
        long mTimeMark;
        ScheduledFuture future;

        LoadTimeoutTask(BaseAd toCheck, long timeMark) {
            mTimeMark = timeMark;
            mAd = toCheck;
        }

        @Override
        public void run() {
            // Acts only if loadStartTime still equals this task's mark and isLoading() is
            // still true. Otherwise it just clears the task.
            long passedTime = System.currentTimeMillis() - mTimeMark;
            if (alogdEnabled)
                logInfo("BaseAd", "Ad " + BaseAd.this.getNetworkPrefix() + mAd.adTag + " check loading TIME, " +
                        "passed time [" + passedTime + "] " +
                        "mAd.mAdTimeMark==mCheckTaskTimeMark [" + (mAd.loadStartTime == mTimeMark) + "], " +
                        "mAd.isLoading [" + mAd.isLoading() + "]");
            // Both checks must hold: the mark must still be this request's start time, and the ad
            // must still be loading.
            if (mAd != null && mAd.loadStartTime == mTimeMark && mAd.isLoading()) {
                mAd.setStatus(AdState.Failed_RequestOvertime);
                if (alogdEnabled)
                    logInfo("BaseAd", "Ad " + BaseAd.this.getNetworkPrefix() + mAd.adTag + " loading TIME OUT, set its AdStatus to Failed_RequestOvertime");
                // notifyLoadFailed immediately replaces Failed_RequestOvertime with Failed_NoFill,
                // because type 3 is not 1, and fires onAdNoFillEvent. Canrequest therefore
                // normally sees Failed_NoFill afterwards.
                int failType = 3; // request overtime
                notifyLoadFailed(failType, "Failed_RequestOvertime triggered by CheckAdLoadTimeOutTask");
            }

            clearTimeoutTask();
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Names the fail types 0 to 3 for log lines; any other value is "NotDefined".
     */
    private String describeFailType(int failType) {
        switch (failType) {
            case 0:
                return "FailType_NoFill";
            case 1:
                return "FailType_ToLoad";
            case 2:
                return "FailType_ToShow";
            case 3:
                return "FailType_RequestOvertime";
            default:
                return "NotDefined";
        }
    }

    /**
     * Returns an empty string when no listener is set, otherwise the task's tag followed by
     * "_".
     */
    protected String getNetworkPrefix() {
        return listener != null ? listener.getTask().tag + "_" : "";
    }

    /**
     * Code 1 means success, and any other code is a failure. The message is logged and passed to
     * listeners on failure.
     */
    public static class AdResult {
        /**
         * A shared success result with no message.
         */
        public static AdResult SUCCESS = new AdResult(1, null);

        int code; // success or not
        String message;

        public AdResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public boolean isSuccess() {
            return this.code == 1;
        }
    }
}
