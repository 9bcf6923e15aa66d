/* Stand-in for the Google Mobile Ads SDK's MobileAds: initialisation and the rewarded video instance, plus the
   stand-in's shared plumbing: a test switch for no-fill, loads answered on the main Looper, ads shown as a plain dialog. */
package com.google.android.gms.ads;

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

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

public class MobileAds {
    private static boolean noFill;
    private static Activity resumed;
    private static Application tracked;

    /** Test switch: while true, every load reports ERROR_CODE_NO_FILL. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Initialises the SDK. */
    public static void initialize(Context context) {
        // This only starts following activities. Nothing else is set up, and no completion is
        // reported.
        track(context);
    }

    /** The rewarded video ad instance. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // The real SDK returns one shared instance, but each call here makes a new ad, so loaded
        // state is not shared between callers.
        return new RewardedVideoAd(context);
    }

    /** Answers a load on the main Looper: onFill, or onFail with ERROR_CODE_NO_FILL. */
    public static void load(Context context, Runnable onFill, IntConsumer onFail) {
        track(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) onFail.accept(AdRequest.ERROR_CODE_NO_FILL); else onFill.run();
        });
    }

    /** Shows the ad as a dialog on the resumed activity: its button runs onButton and closes it; onClose runs on dismiss. */
    public static void showDialog(Context context, String button, Runnable onButton, Runnable onClose) {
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

    /** Follows the resumed activity of the context's application, which the ad dialogs show on. */
    public static void track(Context context) {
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
