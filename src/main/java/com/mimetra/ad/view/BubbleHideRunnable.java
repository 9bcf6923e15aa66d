/*
 * Runnable form of hideBubble on the owning PromoAppOfferBubble, for code that takes a Runnable.
 */
package com.mimetra.ad.view;

class BubbleHideRunnable implements Runnable {
    final PromoAppOfferBubble owner;

    BubbleHideRunnable(PromoAppOfferBubble owner) {
        this.owner = owner;
    }

    public void run() {
        owner.hideBubble();
    }
}
