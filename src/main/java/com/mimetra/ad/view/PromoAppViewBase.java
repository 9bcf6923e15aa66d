/*
 * Fills an inflated promo layout with one PromoApp's data: the constructor stores the app, then
 * runs eight bind steps in a fixed order, each finding its own view by id under topView. Most
 * steps skip a view their layout lacks, so one base serves layouts that hold only some of the
 * widgets. Null or unreadable values (color, rating, rating count) are logged and the view is left
 * unchanged or hidden rather than the error being passed on. The bind methods are protected so a
 * subclass can override single steps, but they run inside super(), before any subclass field
 * initializers.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.DrawableRes;
import app.config.ViewIds;
import app.ads.resource.AppResourceManager;
import app.promo.model.PromoApp;
import app.image.BitmapLoader;
import app.util.LogUtil;

/**
 * display promo app info
 */
public abstract class PromoAppViewBase {

    /**
     * Set once in the constructor before any bind step runs, and read by all of them.
     */
    private PromoApp promoApp;

    public PromoAppViewBase(Activity activity, PromoApp promoApp, ViewGroup topView) {
        this.promoApp = promoApp;

        bindIcon(activity, topView);
        bindFeatureImage(activity, topView);
        bindName(activity, topView);
        bindDescription(activity, topView);
        bindRating(activity, topView);
        bindRatingCount(activity, topView);
        bindBackground(activity, topView);
        bindBadge(activity, topView);
    }

    /**
     * The badge comes from a fixed drawable, not from promoApp, so it is the same for every promo
     * app.
     */
    protected void bindBadge(Activity activity, ViewGroup topView) {
        final View iv = topView.findViewById(ViewIds.googleplay_badge_1);
        if (iv != null) {
            ((ImageView) iv).setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.googleplay_badge));
        }
    }

    protected void bindDescription(Activity activity, ViewGroup topView) {
        // Set App Description
        final View appDesc = topView.findViewById(ViewIds.promo_app_words);
        if (appDesc != null) ((TextView) appDesc).setText(promoApp.promoDescription);
    }

    /**
     * ftBkColor is used twice, as the content panel background and as the download button's text
     * color, so the button text matches the panel.
     */
    protected void bindBackground(Activity activity, ViewGroup topView) {
        View contentPanel = topView.findViewById(ViewIds.center_content_panel);
        if (contentPanel != null) {
            // set the promoApp's feature color as background and download button text color
            String bgColor = promoApp.ftBkColor;
            // A null color keeps the layout's own background and button color.
            if (bgColor == null) {
                if (LogUtil.alogdEnabled) {
                    LogUtil.logInfo("PromoAppViewBase", "featureBkColor of Promo App [" + promoApp.appName + "] is NULL!");
                }
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read
                // (e.g. "#3366CC" parses but "blueish" does not); the first parse runs before
                // either setter, so a bad color changes nothing and is only logged.
                try {
                    contentPanel.setBackgroundColor(Color.parseColor(bgColor));
                    // The button is only looked up once the panel is found, so a layout with a
                    // button but no panel keeps its button color.
                    View dlBtn = topView.findViewById(ViewIds.button_download);
                    if (dlBtn != null) {
                        ((Button) dlBtn).setTextColor(Color.parseColor(promoApp.ftBkColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError("PromoAppViewBase", e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Chooses the image source by hasMismatchedLocalNames(): when true the app's own image comes
     * from AppResourceManager, otherwise the shared default feature drawable is used.
     */
    protected void bindFeatureImage(Activity activity, ViewGroup topView) {
        // Set App Feature Image
        final ImageView featureImg = topView.findViewById(ViewIds.promo_app_feature_img);
        if (featureImg == null) return;

        try {
            if (promoApp.hasMismatchedLocalNames()) {
                Bitmap fImg = AppResourceManager.getInstance().getPromoAppImage(activity, promoApp, "PromoAppViewBase.setPromoAppFeatureImg");
                // A null image leaves whatever the layout already shows.
                if (fImg != null) featureImg.setImageBitmap(fImg);
            } else {
                featureImg.setImageBitmap(BitmapLoader.loadBitmap(activity.getApplicationContext(), DrawableRes.common_feature_img_0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PromoAppViewBase", e.getLocalizedMessage());
        }
    }

    protected void bindIcon(Activity activity, ViewGroup topView) {
        // Set App Icon
        final View appIcon = topView.findViewById(ViewIds.promo_app_icon);
        if (appIcon != null) ((ImageView)appIcon).setImageBitmap(AppResourceManager.getInstance().getPromoAppIcon(activity, promoApp, "PromoAppViewBase.setPromoAppIcon"));
    }

    /**
     * Draws only the fractional part of gpRating, as a partly filled star in the slot after the
     * whole stars: the 5th star for 4.x, the 4th for 3.x. Other star views are not touched here.
     */
    protected void bindRating(Activity activity, ViewGroup topView) {
        // Set App Rating
        String rating = promoApp.gpRating;//"4.9"
        if (rating == null) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo("PromoAppViewBase", "rating of Promo App [" + promoApp.appName + "] is NULL!");
            return;
        }

        try {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfo("PromoAppViewBase", "rating of Promo App [" + promoApp.appName + "], - " + promoApp.gpRating); // 4.9
            // The dot is escaped because split takes a regex. "4.9" gives "4" and "9"; a rating
            // with no dot, such as "5", has no index 1 and goes straight to the catch block.
            String integerStar = rating.split("\\.")[0];    // 4
            String dotStar  = rating.split("\\.")[1];   // 9
            if (LogUtil.alogdEnabled) LogUtil.logInfo("PromoAppViewBase", "rating of Promo App [" + promoApp.appName + "], integerStar - " + integerStar + ", dotStar - " + dotStar);
            // For any whole part other than 3 or 4 this stays null, and such ratings are then
            // handled only by the catch block.
            ImageView iv5th = null;
            if ("4".equals(integerStar)) {
                iv5th = topView.findViewById(ViewIds.rating_star_5th);
            } else if ("3".equals(integerStar)) {
                iv5th = topView.findViewById(ViewIds.rating_star_4th);
            }

            // Only a single digit after the dot maps to 0 to 9; anything else, like "95" from
            // "4.95", stays -1, matches no case below, and no star changes.
            int dotStar0_9 = -1;
            switch (dotStar) {
                case "0": dotStar0_9 = 0;   break;
                case "1": dotStar0_9 = 1;   break;
                case "2": dotStar0_9 = 2;   break;
                case "3": dotStar0_9 = 3;   break;
                case "4": dotStar0_9 = 4;   break;
                case "5": dotStar0_9 = 5;   break;
                case "6": dotStar0_9 = 6;   break;
                case "7": dotStar0_9 = 7;   break;
                case "8": dotStar0_9 = 8;   break;
                case "9": dotStar0_9 = 9;   break;
            }
            // Example: "3.5" selects rating_star_4th and sets it to star_dot_5; "4.0" sets
            // rating_star_5th to star_empty.
            switch (dotStar0_9) {
                case 0:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_empty));
                    break;
                case 1:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_1));
                    break;
                case 2:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_2));
                    break;
                case 3:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_3));
                    break;
                case 4:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_4));
                    break;
                case 5:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_5));
                    break;
                case 6:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_6));
                    break;
                case 7:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_7));
                    break;
                case 8:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_8));
                    break;
                case 9:
                    iv5th.setImageBitmap(BitmapLoader.loadBitmap(activity, DrawableRes.star_dot_8));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("PromoAppViewBase", e.getLocalizedMessage());
        }
    }

    /**
     * The count text is shown exactly as stored, with no number formatting.
     */
    protected void bindRatingCount(Activity activity, ViewGroup topView) {
        // set App Rating Count
        final View ratingCount = topView.findViewById(ViewIds.promo_app_rating_count);
        if (ratingCount != null) {
            String ratingCountText = promoApp.gpRatingCount;
            if (ratingCountText == null) {
                if (LogUtil.alogdEnabled)
                    LogUtil.logInfo("PromoAppViewBase", "ratingCount of Promo App [" + promoApp.appName + "] is NULL!");
                // GONE also removes the view's space from the layout, rather than showing an empty
                // label.
                ratingCount.setVisibility(View.GONE);
            } else {
                ((TextView) ratingCount).setText(ratingCountText);
            }
        }
    }

    protected void bindName(Activity activity, ViewGroup topView) {
        // set App Name
        final View appName = topView.findViewById(ViewIds.promo_app_name);
        if (appName != null) ((TextView)appName).setText(promoApp.appName);
    }

}
