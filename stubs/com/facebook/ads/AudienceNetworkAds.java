/* Stand-in for Facebook Audience Network's AudienceNetworkAds: SDK initialisation, plus the stand-in's shared plumbing:
   a test switch for no-fill, loads answered on the main Looper, ads shown as a plain dialog. */
package com.facebook.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AudienceNetworkAds {
    private static boolean initialized;
    private static boolean noFill;
    private static Activity resumed;
    private static Application tracked;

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
            track(context);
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
        track(context);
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

    /** Shows the ad as a dialog on the resumed activity: its button runs onButton and closes it; onClose runs on dismiss. */
    static void showDialog(Context context, String button, Runnable onButton, Runnable onClose) {
        Dialog dialog = new Dialog(resumed != null ? resumed : context);
        LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(dialog.getContext());
        text.setText("Ad");
        layout.addView(text);
        Button b = new Button(dialog.getContext());
        b.setText(button);
        b.setOnClickListener(v -> {
            if (onButton != null) onButton.run();
            dialog.dismiss();
        });
        layout.addView(b);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }

    private static void track(Context context) {
        if (tracked == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) return;
        tracked = (Application) context.getApplicationContext();
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { resumed = activity; }
            public void onActivityPaused(Activity activity) { if (resumed == activity) resumed = null; }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
