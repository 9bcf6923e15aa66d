/*
 * On release builds only, stores 30 seconds (30 * 1000 ms) as both the house-ad and third-party-ad
 * load intervals. Debug builds keep whatever those settings already hold.
 */
package game2048.b2048game.twozerofoureight2048.game.util;

import android.content.Context;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.content.GlobalSettings;

public class InitTask {
	public static void init(Context ctx) {
		
		final long INTERVAL_TI = 30 * 1000;
		final long INTERVAL_TII = INTERVAL_TI;
		if (!ApplicationMetaInfo.isDebug(ctx)) {
			GlobalSettings.putLongSetting(ctx, "tag_interval_load_house_ad", 
					INTERVAL_TI);
			GlobalSettings.putLongSetting(ctx, "tag_interval_load_3rd_part_ad", 
					INTERVAL_TII);
		}		
	}
}
