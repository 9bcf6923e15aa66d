/*
 * Hides the owning PromoAppOfferBubble whenever the bound view is clicked, no matter which view it
 * was.
 */
package com.mimetra.ad.view;

import android.view.View;

class BubbleHideClickListener implements View.OnClickListener {
    final PromoAppOfferBubble owner;

    BubbleHideClickListener(PromoAppOfferBubble owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.hideBubble();
    }
}
