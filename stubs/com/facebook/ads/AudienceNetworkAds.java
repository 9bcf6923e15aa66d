/* Stand-in for Facebook Audience Network's AudienceNetworkAds: SDK initialisation, plus the stand-in's shared plumbing:
   a test switch for no-fill and loads answered on the main Looper; ads show as the AdMob stand-in's plain dialog. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

/**
 * Unlike the real SDK, no load reaches a network. Each load is answered on the main Looper with a
 * fill, or with NO_FILL while the noFill switch is set, and initialisation always reports success.
 */
public class AudienceNetworkAds {
    private static boolean initialized;
    private static boolean noFill;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            MobileAds.track(context);
            new Handler(Looper.getMainLooper()).post(() -> {
                initialized = true;
                if (listener != null) listener.onInitialized(new InitResult() {
                    public boolean isSuccess() { return true; }
                    public String getMessage() { return "Initialized"; }
                });
            });
        }
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Test switch: while true, every load reports AdError.NO_FILL. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Answers ad's load on the main Looper through its listener: loaded, or NO_FILL. */
    static void load(Context context, Ad ad, AdListener listener, Runnable onFill) {
        MobileAds.track(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad.isAdInvalidated() || listener == null) return;
            if (noFill) {
                listener.onError(ad, AdError.NO_FILL);
            } else {
                onFill.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
