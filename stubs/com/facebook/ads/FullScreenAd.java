/* Part of the stand-in for Facebook Audience Network: what its interstitial and rewarded video ads share (load once,
   show once). */
package com.facebook.ads;

import android.content.Context;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    final Context context;
    L listener;
    private boolean loaded;
    private boolean invalidated;

    FullScreenAd(Context context) {
        this.context = context;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.load(context, this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Takes the loaded ad for showing, once; false when none is loaded. */
    boolean take() {
        if (!loaded || invalidated) return false;
        loaded = false;
        invalidated = true;
        return true;
    }

    @Override
    public void destroy() {
        invalidated = true;
        loaded = false;
    }

    @Override
    public boolean isAdInvalidated() {
        return invalidated;
    }
}
