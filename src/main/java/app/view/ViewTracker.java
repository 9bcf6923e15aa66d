/*
 * A lazily built singleton computes scale once from the display metrics of the application
 * context. track walks a view tree depth-first and multiplies each TextView's current pixel text
 * size by scale. It records every visited view in a weak set, so a second call on the same tree
 * leaves it unchanged. A child added later to a tracked group is scaled only when track is called
 * on that child itself.
 */
package app.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Fits the text of the screens to the device: each tracked view tree gets its text sizes scaled
 * by the ratio of the screen's short side to the layouts' design width, once per view.
 */
public final class ViewTracker {

    /** Short side, in dp, that the layouts were designed for. */
    private static final float DESIGN_WIDTH_DP = 360f;

    private static ViewTracker instance;

    private final float scale;

    private final Set<View> fitted = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private ViewTracker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 by 1920 pixels at density 3 gives 360 dp and scale 1.0; 720 pixels wide at
        // density 1.5 gives 480 dp, so text grows by 4/3.
        float shortSideDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        // A zero short side leaves text unscaled.
        scale = shortSideDp > 0 ? shortSideDp / DESIGN_WIDTH_DP : 1f;
    }

    public static synchronized ViewTracker getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to an activity.
            instance = new ViewTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public void track(View view) {
        // add returns false for a view already fitted, so no size is scaled twice; null is
        // ignored.
        if (view == null || !fitted.add(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the size is set back in pixels to avoid a second
            // density conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }
}
