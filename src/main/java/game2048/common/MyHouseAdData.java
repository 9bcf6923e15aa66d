/*
 * Lazily created singleton house-ad data. Each instance() call replaces the stored context, so
 * getRemovePackage names the latest caller's package.
 */
package game2048.common;

import android.content.Context;

import com.mimetra.ad.HouseAdKeeper;

import java.util.ArrayList;

public class MyHouseAdData extends HouseAdKeeper.HouseAdData {
	
	static MyHouseAdData instance;
	private MyHouseAdData() {}
	public static MyHouseAdData instance(Context ctx) {
		if (instance == null)
			instance = new MyHouseAdData();
		instance.mContext = ctx;
		
		return instance;
	}
	
	private Context mContext;
	
	@Override
	public ArrayList<String> getRemovePackage() {
		// Builds a new one-element list on each call.
		ArrayList<String> packages = new ArrayList<String>();
		packages.add(mContext.getPackageName());
		return packages;
	}
	
}
