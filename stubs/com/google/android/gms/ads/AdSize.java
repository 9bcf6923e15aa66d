/* Stand-in for the Google Mobile Ads SDK's AdSize: a banner's size in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The fixed 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50, false);

    private final int width;
    private final int height;
    private final boolean adaptive;

    private AdSize(int width, int height, boolean adaptive) {
        this.width = width;
        this.height = height;
        this.adaptive = adaptive;
    }

    /** An adaptive banner as wide as widthDp, its height growing with the width from 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp / 8)), true);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }

    /** Whether this is a fixed (not adaptive) size. */
    public boolean d() {
        return !adaptive;
    }
}
