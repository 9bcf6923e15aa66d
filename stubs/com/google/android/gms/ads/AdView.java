/* Stand-in for the Google Mobile Ads SDK's AdView: a banner shown as a plain coloured box with the text "Ad". */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The ad unit id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        // The request is ignored. The noFill switch in MobileAds alone decides between a fill and
        // NO_FILL.
        MobileAds.load(getContext(), () -> {
            loading = false;
            if (listener != null) listener.onAdLoaded();
        }, code -> {
            loading = false;
            if (listener != null) listener.onAdFailedToLoad(code);
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(adSize.getWidthInPixels(getContext()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(adSize.getHeightInPixels(getContext()), MeasureSpec.EXACTLY));
    }

    /** Destroys the ad: no more events. */
    public void destroy() {
        listener = null;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Pauses the ad (the stand-in has no refresh to stop). */
    public void pause() {
    }

    /** Resumes the ad. */
    public void resume() {
    }
}
