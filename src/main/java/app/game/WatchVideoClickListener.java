/*
 * Handles the button on the dialog that GameModel.revertUndo shows when no free undos remain and
 * reward time has expired. Without internet it shows a notice and stops. Otherwise it asks the
 * shared mediator for a rewarded video, plays it with a RewardVideoCallback if one is loaded, and
 * if not, logs an event and reports that no video is available.
 */
package app.game;

import android.content.DialogInterface;

import app.ads.mediation.RewardedVideoMediator;
import app.ad.meta.BaseAppMetaContext;
import app.config.StringResources;
import app.util.DialogUtil;
import app.util.FlurryLogger;
import app.util.NetworkUtil;

class WatchVideoClickListener implements DialogInterface.OnClickListener
{

	final GameModel gameModel;

	WatchVideoClickListener(GameModel gameModel)
	{
		this.gameModel = gameModel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if ( !NetworkUtil.haveInternet( gameModel.context ) )
		{
			DialogUtil.createDialogFromResources( gameModel.activity, StringResources.no_internet, StringResources.notice, -1 ).show();
			return;
		}
		RewardedVideoMediator mediator = BaseAppMetaContext.getInstance( gameModel.context ).getRewardedVideoMediator( gameModel.context );
		if ( mediator.isAdLoaded() )
		{
			RewardVideoCallback callbackHandler = new RewardVideoCallback( this );
			mediator.showAd( gameModel.activity, callbackHandler );
		}
		else
		{
			FlurryLogger.logSimpleEvent( "RewardVideoAdNotReady" );
			DialogUtil.createDialogFromResources( gameModel.activity, StringResources.no_video_ad_available, StringResources.notice, -1 ).show();
		}
	}

}
