/*
 * Forwards any click on the bound view to the owning PromoAppOfferBubble's onBubbleClicked
 * handler.
 */
package com.mimetra.ad.view;

import android.view.View;

class BubbleClickListener implements View.OnClickListener {
    final PromoAppOfferBubble owner;

    BubbleClickListener(PromoAppOfferBubble owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.onBubbleClicked();
    }
}
