package app.promo.model;

import android.content.Context;

public class PromoWeightCalculator {

	public int placement;

	/**
	 * awardState 2 wins over any placement, and an unknown placement also gives 0. For
	 * example, a 4P1S placement with priority 2 gives 20, and with priority 5 gives 6.
	 */
	public int calculateWeight(Context context, PromoApp promoApp) {
		if (promoApp.awardState == 2) {
			return 0;
		}
		
		if (placement == Positioning_2304) {
			if (promoApp.isHighPriority()) {
				return 400;
			} else {
				return 250;
			}
		} else if (placement == Positioning_4P1S) {
			if (promoApp.isHighPriority()) {
				return 20;
			} else {
				return 6;
			}
		}
		return 0;
	}

	public static final int Positioning_2304 = 1;
	public static final int Positioning_4P1S = 2;
	
}
