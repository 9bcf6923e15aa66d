/*
 * Ranks interstitial ads for three mediation tasks (launch, normal, long-load) and picks one to
 * show. Each task's list is copied from a definition array and sorted by ECPM and then by show
 * count. `touch` tells tasks to start loading, and `showAd` shows the highest-ranked ad that has
 * already loaded. Every public instance method is synchronized on the mediator, so a touch and a
 * show cannot interleave.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;

import com.mimetra.ad.interstitial.InterstitialAdInterface;
import com.mimetra.util.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InterstitialAdsMediator {
    static final String TAG = "InterstitialAdsMediator";
    private MediationTask mTaskForLaunch;
    private MediationTask mTaskForNormal;
    private MediationTask mTaskForLongLoad;
    /**
     * Set on the first Launch touch and never cleared, so the launch task is touched at most once
     * per mediator instance.
     */
    private boolean mWorkedForLaunch = false;

    /**
     * Each array must be non-null because `createMediationSet` reads its length. Only the
     * long-load task is built with status watching off, so its ads get no load-timeout check.
     */
    public InterstitialAdsMediator(AdInstanceDefinition[] adSetForNormal, AdInstanceDefinition[] adSetForLaunch,
                                   AdInstanceDefinition[] adSetForLongLoad) {
        mTaskForLaunch = new MediationTask("MediationTask-Launch", createMediationSet(adSetForLaunch),
                InterstitialAdInterface.AutoShow.Launch, true);
        mTaskForNormal = new MediationTask("MediationTask-Normal", createMediationSet(adSetForNormal),
                InterstitialAdInterface.AutoShow.No, true);
        mTaskForLongLoad = new MediationTask("MediationTask-LongLoad", createMediationSet(adSetForLongLoad),
                InterstitialAdInterface.AutoShow.No, false);
    }

    /**
     * A null or empty array leaves that task's current list unchanged. A non-empty one replaces
     * the task's list with a freshly sorted copy.
     */
    public synchronized void setRemoteAdInstanceDefinitionsToTask(AdInstanceDefinition[] _adSetForNormal,
                                                                  AdInstanceDefinition[] _adSetForLaunch,
                                                                  AdInstanceDefinition[] _adSetForLongLoad) {
        if (_adSetForNormal != null && _adSetForNormal.length > 0) {
            if (mTaskForNormal != null)
                mTaskForNormal.setAdInstances(createMediationSet(_adSetForNormal));
        }
        if (_adSetForLaunch != null && _adSetForLaunch.length > 0) {
            if (mTaskForLaunch != null)
                mTaskForLaunch.setAdInstances(createMediationSet(_adSetForLaunch));
        }
        if (_adSetForLongLoad != null && _adSetForLongLoad.length > 0) {
            if (mTaskForLongLoad != null)
                mTaskForLongLoad.setAdInstances(createMediationSet(_adSetForLongLoad));
        }
    }

    /**
     * A Launch touch reaches only the launch task, and only the first time. A Normal touch reaches
     * the normal task and, if its list is non-empty, the long-load task. Any other task type does
     * nothing.
     */
    public synchronized void touch(Activity activity, InterstitialAdInterface.AdTaskType adTask) {
        if (adTask == InterstitialAdInterface.AdTaskType.Launch) {
            if (!mWorkedForLaunch) {
                mWorkedForLaunch = true;
                mTaskForLaunch.touch(activity);
            }
        }
        if (adTask == InterstitialAdInterface.AdTaskType.Normal) {
            mTaskForNormal.touch(activity);
            if (isTaskForLongLoadEnable())
                mTaskForLongLoad.touch(activity);
        }
    }

    public synchronized void showAd(Activity activity, InterstitialAdInterface.AdTaskType adTask) {
        InterstitialAdInterface adToShow = null;
        String taskTag = mTaskForNormal.mTaskTag;
        if (isTaskForLongLoadEnable()) {
            // Merging into a new list means the combined sort reorders only this copy, not the two
            // tasks' own lists.
            ArrayList<AdInstanceDefinition> adInstances = new ArrayList<>(
                    mTaskForNormal.getAdInstances().size() + mTaskForLongLoad.getAdInstances().size());
            adInstances.addAll(mTaskForNormal.getAdInstances());
            adInstances.addAll(mTaskForLongLoad.getAdInstances());
            taskTag = "Task Normal & LongLoad";
            adToShow = getInterstitialAdToShow(activity, adInstances, taskTag);
        } else {
            // Here the normal task's own list is passed, so `resortAdInstances` reorders it in
            // place.
            adToShow = getInterstitialAdToShow(activity, mTaskForNormal.getAdInstances(), taskTag);
        }
        if (adToShow != null) {
            adToShow.show(false);
        }
    }

    /**
     * Sorts the given list in place, logs it, and returns the first ad in ranked order that
     * reports loaded. Returns null if none has loaded or the list is empty.
     */
    private static InterstitialAdInterface getInterstitialAdToShow(Activity activity,
                                                                   ArrayList<AdInstanceDefinition> adInstances,
                                                                   String taskTag) {
        InterstitialAdInterface adToShow = null;
        ArrayList<AdInstanceDefinition> list = resortAdInstances(adInstances);
        printAdInstanceSet(activity, list, taskTag);
        for (AdInstanceDefinition ad : list) {
            InterstitialAdInterface adInterface = ad.getInterstitialAd(activity);
            if (adInterface.isLoaded()) {
                adToShow = adInterface;
                break;
            }
        }
        return adToShow;
    }

    private boolean isTaskForLongLoadEnable() {
        return mTaskForLongLoad != null && mTaskForLongLoad.getAdInstances() != null
                && mTaskForLongLoad.getAdInstances().size() > 0;
    }

    /**
     * Copies the definitions in array order, then sorts them. An empty array gives an empty list.
     */
    private ArrayList createMediationSet(AdInstanceDefinition[] adInstanceDefinitions) {
        ArrayList list = new ArrayList(adInstanceDefinitions.length);
        for (AdInstanceDefinition ad : adInstanceDefinitions) {
            list.add(ad);
        }
        Collections.sort(list, new ComparatorForMediation());
        return list;
    }

    /**
     * Sorts the caller's list in place and returns that same list object, not a copy.
     */
    public static ArrayList<AdInstanceDefinition> resortAdInstances(ArrayList<AdInstanceDefinition> list) {
        Collections.sort(list, new ComparatorForMediation());
        return list;
    }

    /**
     * ECPM 大的在前面，ECPM相同的情况下Ad Showed 小的在前面
     */
    private static class ComparatorForMediation implements Comparator<AdInstanceDefinition> {
        @Override
        public int compare(AdInstanceDefinition ad1, AdInstanceDefinition ad2) {
            // Example: ad1 has E=5 and ad2 has E=3, so the difference is 2. The result is 3-5=-2
            // and ad1 comes first. If both have E=4 with show counts 1 and 3, the result is 1-3=-2
            // and ad1 again comes first.
            return ad1.mEcpm - ad2.mEcpm == 0 ? (ad1.mShowCount - ad2.mShowCount) : (ad2.mEcpm - ad1.mEcpm);
        }
    }

    /**
     * Builds one log line with each ad's tag, status, ECPM and show count. Calling
     * `getInterstitialAd` for each definition is needed to read the status.
     */
    public static void printAdInstanceSet(Activity activity, ArrayList<AdInstanceDefinition> set, String taskTag) {
        String log = "";
        for (AdInstanceDefinition ad : set) {
            log += "[" + ad.mInstanceTag + "](" + ad.getInterstitialAd(activity).getAdStatus() + ") E-" + ad.mEcpm
                    + ", S-" + ad.mShowCount + ", ";
        }
        ALog.i(TAG, "Log the AdInstance set " + taskTag + ": " + log);
    }
}
