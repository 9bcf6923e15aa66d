package app.game;

import android.content.DialogInterface;

import app.ads.mediation.RewardedVideoMediator;
import app.ad.meta.BaseAppMetaContext;
import app.config.StringResources;
import app.util.DialogUtil;
import app.util.FlurryLogger;
import app.util.NetworkUtil;

/**
 * Dialog button that offers a rewarded video in exchange for undo time.
 */
class WatchVideoClickListener implements DialogInterface.OnClickListener
{

	final GameModel outer;

	WatchVideoClickListener(GameModel outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Checked first so that no ad is requested offline. The player gets a notice instead.
		if ( !NetworkUtil.haveInternet( outer.context ) )
		{
			DialogUtil.createDialogFromResources( outer.activity, StringResources.no_internet, StringResources.notice, -1 ).show();
			return;
		}
		RewardedVideoMediator mediator = BaseAppMetaContext.getInstance( outer.context ).getRewardedVideoMediator( outer.context );
		// Only an ad that is already loaded is shown. Otherwise the event is logged and the player
		// is told no video is available, with no retry.
		if ( mediator.isAdLoaded() )
		{
			RewardVideoCallback callbackHandler = new RewardVideoCallback( this );
			mediator.showAd( outer.activity, callbackHandler );
		}
		else
		{
			FlurryLogger.logSimpleEvent( "RewardVideoAdNotReady" );
			DialogUtil.createDialogFromResources( outer.activity, StringResources.no_video_ad_available, StringResources.notice, -1 ).show();
		}
	}

}
