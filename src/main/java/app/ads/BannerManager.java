/*
 * Holds a lazily built list of house banner entries, picks one at random and remembers it, so that
 * onBannerClick can log a click event with the entry's tracking tag and open the market page for
 * its package. pickRandom must run before onBannerClick, which returns without doing anything
 * while nothing is selected.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ad.meta.AppMetaDataHandler;
import app.util.FlurryLogger;
import app.util.IntentUtil;

import java.util.ArrayList;
import java.util.Random;

public class BannerManager {
    private static BannerManager instance;

    private ArrayList<BannerItem> list;
    private BannerItem selected;

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /**
     * A white app always gets null, even if a list was built earlier. Otherwise the list is
     * created on first use, and it stays null while house banners are disabled.
     */
    public ArrayList<BannerItem> getList(Context context) {
        if (AppMetaDataHandler.getMeta(context).isWhiteApp) {
            return null;
        }
        if (list == null) {
            loadList(context);
        }
        return list;
    }

    public void loadList(Context context) {
        if (list != null) {
            return;
        }
        if (!AppMetaDataHandler.getMeta(context).isHouseBannerAdEnabled(context)) {
            return;
        }
        list = new ArrayList<>();
    }

    /**
     * Returns null for a null or empty list and keeps the earlier selection. With three entries,
     * nextInt(3) picks index 0, 1 or 2.
     */
    public BannerItem pickRandom(Context context) {
        ArrayList<BannerItem> candidates = getList(context);
        if (candidates != null && candidates.size() != 0) {
            if (candidates.size() == 1) {
                selected = candidates.get(0);
            } else {
                int n = candidates.size();
                int i = new Random().nextInt(n);
                selected = candidates.get(i);
            }
            return selected;
        }
        return null;
    }

    public BannerItem getSelected() {
        return selected;
    }

    public void onBannerClick(Activity activity) {
        if (selected == null) {
            return;
        }
        FlurryLogger.logPromoAppEvent(activity, "HsAdBannerClick", selected.trackingTag);

        IntentUtil.openMarketByPackageNameWithFlags(activity, 2, selected.packageName,
                Intent.FLAG_ACTIVITY_NO_HISTORY, null);
    }

    public static class BannerItem {
        public String packageName;
        public String trackingTag;
        public int imageResId;
    }

}
