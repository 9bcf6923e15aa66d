/*
 * Holds score, hint and rate-prompt interval values and placeholder strings. It also has two
 * helpers: the banner ad id lookup and a tag-gated string getter.
 */
package game2048.common;

import android.content.Context;

import com.mimetra.content.GlobalSettings;

public class Constants {
	
    public static final int Resolve_Reduce_Score = 50;
    public static final int Resolve_Cost_Hint = 5;
       
	public static String getAdmobBannerId(Context ctx) {
		String id = GlobalSettings.getStringSetting(ctx, "tag_banner_ad_admob_id");
		// Uses the bundled resource id when no global setting is stored.
		if (id == null) {
			id = ctx.getText(R.string.ad_banner_admob_1_id).toString();
		}
		return id;
	}

	public static final String ENCODE_2 = "&fesgames*"; 
	public static String getEncode2(int tag) {
		// Integer addition never maps two values to the same sum, so only tag 2 returns ENCODE_2;
		// any other tag, such as 3, gets "nocode".
		if (tag + 2 == 4) { // just 2
			return ENCODE_2;
		} else return "nocode";
	}

	public static final int Ask_Rate_Interval = 2;
	public static final int Ask_Rate_Interval_Repeat_1 = 10;
	public static final int Ask_Rate_Interval_Repeat_2 = 25;
	public static final int Ask_Rate_Interval_Repeat_3 = 60;
	
	public static final String Fake_App_String = "FAKE_APP_STRING";
	public static final String Fake_App_Short_Desc = "FAKE_APP_SHORT_DESC";
	public static final String Fake_App_Icon_Url = "FAKE_APP_ICON_URL";
    
}
