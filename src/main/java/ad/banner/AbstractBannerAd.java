package ad.banner;

import android.content.Context;

import app.ads.AdInterface;
import app.ads.BaseAd;
import app.ads.mediation.AdInstanceDefinition;

public abstract class AbstractBannerAd extends BaseAd implements BannerAd
{
    private long accumulatedShownTime = 0;
    private long shownStartTime;

    public AbstractBannerAd(Context context, AdInstanceDefinition definition) {
        super(context.getApplicationContext(), definition);
    }

    @Override
    public long getShownDuration() {
        // Time since shownStartTime plus the accumulated time. For example, start 1000, now 5000
        // and accumulated 2000 gives 6000. shownStartTime is set when the banner loads.
        return System.currentTimeMillis() - shownStartTime + accumulatedShownTime;
    }

    @Override
    public void expire() {
        setStatus(AdInterface.AdState.Shown_Overtime);
    }

    //Class-BaseAd
    @Override
    protected boolean shouldReloadAd() {
        // Every banner asks to be reloaded.
        return true;
    }

    @Override
    protected void reloadAd() {
        // A reload resets the accumulated time to zero and starts the shown time now.
        accumulatedShownTime = 0;
        shownStartTime = System.currentTimeMillis();
    }
}
