/*
 * Passes a result first to the wrapper's listener, if one is set when the result arrives, and then
 * to the wrapped callback in every case.
 */
package com.mimetra.savegame;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class ForwardingResultCallback implements ResultCallback 
{
    final SnapshotManager.ResultWrapper owner;
    final ResultCallback callback;
    
    ForwardingResultCallback(SnapshotManager.ResultWrapper owner, ResultCallback callback) {
    	this.owner = owner;
    	this.callback = callback;
    }

	@Override
	public void onResult(Result result) {
		// The listener is read at delivery time, so one set after this callback was created still
		// gets the result.
		SnapshotManager.ResultListener listener = owner.listener;
		
		if(listener != null)
		{
			listener.onResult(result);
		}
		this.callback.onResult(result);
	}
}
