/*
 * Runnable that calls show() on its PromoAppDialog when run.
 */
package ads.interstitial;

import com.mimetra.ad.view.PromoAppDialog;

final class ShowViewTask implements Runnable {

	final PromoAppDialog view;
	
	ShowViewTask(PromoAppDialog view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		this.view.show();
	}

}
