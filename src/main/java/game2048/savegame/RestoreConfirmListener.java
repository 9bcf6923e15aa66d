package game2048.savegame;

import android.content.DialogInterface;

/**
 * Starts the restore for the metadata held by the row's listener.
 */
class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final RestoreClickListener listener;

    RestoreConfirmListener(RestoreClickListener rcl) {
        listener = rcl;
    }

    @Override
    public void onClick (DialogInterface dialog, int index) {
        ((SavedGamesActivity)listener.activity).
                restoreSnapshot2(listener.metadata);
    }
}
