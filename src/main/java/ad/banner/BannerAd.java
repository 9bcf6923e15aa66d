/*
 * Contract for a banner ad: its views, how long it has been shown, and its expiry.
 */
package ad.banner;

import android.view.View;
import android.view.ViewGroup;

import app.ads.AdInterface;

public interface BannerAd extends AdInterface
{
    ViewGroup getBannerContainer();
    View getAdView();
    long getShownDuration();
    void expire();
}
