/*
 * Shared activity base for the 2048 screens, built on SimpleBaseActivity's hooks. It turns off
 * full screen and its own ad display, lets the base class handle and auto-show popup ads, and
 * points house ads at the MyHouseAdData singleton and the houseAdImgView view. Subclasses must
 * supply displayTitleGameStats and may use mGameProc. The Facebook branches depend on useFacebook,
 * which returns false here, so they run only in a subclass that overrides it.
 */
package game2048.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimetra.ad.HouseAdKeeper;
import com.mimetra.ad.adapter.ChartboostAdapter;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.SimpleBaseActivity;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.facebook.FacebookCommonUtilImpl;

public abstract class BaseActivity extends SimpleBaseActivity {
	static final String TAG = "BaseActivity";
		
	protected GameProcessor mGameProc;
	protected abstract void displayTitleGameStats();

	View mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (useFacebook() && 
				ApplicationMetaInfo.isAndroidLaterThanGingerBread(this)) {
		}
	}
	
	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean displayAd() {
		return false;
	}

	@Override
	protected boolean handlePopupAdInSimpleBaseActivity() {
		return true;
	}
	
	@Override
	protected boolean isAutoShowPopupAd() {
		return true;
	}

	public void checkIfAwardFacebookOrTwitter() {
	}
	
	@Override
	protected void awardInstalledApp(boolean show_dialog, String pkg) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// super runs first in every case; results reach the Facebook helper only when Facebook use
		// is on and the helper reports a suitable API level.
		if ( useFacebook() && 
				FacebookCommonUtilImpl.getInstance().isApiLevelOk() ) {
			FacebookCommonUtilImpl.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if ( useFacebook() && 
				ApplicationMetaInfo.isAndroidLaterThanGingerBread(this) ) {
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected boolean runGcOnDestroy() {
		return true; 
	}

	@Override
	protected String getAdUniqueId() {
		// Constants prefers a remotely stored global setting and falls back to the bundled
		// resource id.
		return Constants.getAdmobBannerId(this);
	}

	@Override
	protected int getHouseAdViewId() {
		return R.id.houseAdImgView;
	}

	@Override
	protected HouseAdKeeper.HouseAdData getHouseAdData() {
		return MyHouseAdData.instance(this);
	}
	
	@Override
	protected int getAdViewId() { return -1; }

	protected boolean useFacebook() {
		return false;
	}

	@Override
	public void promo(View v) {
		// Gets the HouseAdKeeper for this activity's house-ad data and asks it to promote a house
		// ad.
		HouseAdKeeper.instance(this, MyHouseAdData.instance(this))
				.promoHouseAd(this);
	}

	@Override
	protected int getPromoDialogAwardType() {
		return 1;
	}

	protected ChartboostAdapter getChartboostAdapter() {
		// The cast assumes the application object is a BaseApplication; any other type makes it
		// throw ClassCastException.
		BaseApplication ba = (BaseApplication)getApplication();
		return ba.getChartboostAdapter();
	}
}
