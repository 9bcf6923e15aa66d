/*
 * A concrete promo app view that adds nothing to its base, so constructing one binds every promo
 * field into topView.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.view.ViewGroup;

import app.promo.model.PromoApp;

/**
 * PromoApp user interface
 */
public class PromoAppView extends PromoAppViewBase {

    public PromoAppView(Activity activity, PromoApp promoApp, ViewGroup topView) {
        super(activity, promoApp, topView);
    }
}
