/*
 * Handles a tap on a saved game's delete button. With no network connection it shows an alert and
 * stops. Otherwise it builds a confirmation dialog whose message carries the save's last-modified
 * time, formatted by DateUtil. It hands DialogUtil.buildDialog a DeleteConfirmListener that holds
 * this object, so a confirmation reaches deleteSnapshot with the stored metadata.
 */
package game2048.savegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.NetworkUtil;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import game2048.common.R;

class DeleteClickListener implements View.OnClickListener {
    final Context context;
    /**
     * Must be a SavedGamesActivity, because DeleteConfirmListener casts it to call deleteSnapshot
     * on it.
     */
    final Activity activity;
    final SavedGamesActivity.SaveGameGridAdapter adapter;
    /**
     * The frozen metadata of one grid cell; it names the save to delete and gives the time shown
     * in the prompt.
     */
    final SnapshotMetadata      metadata;

    DeleteClickListener(SavedGamesActivity.SaveGameGridAdapter adapter, Context context, Activity activity, SnapshotMetadata metadata) {
        this.adapter = adapter;
        this.context = context;
        this.activity = activity;
        this.metadata = metadata;
    }

    @Override
    public void onClick (View v) {
        if (!NetworkUtil.haveInternet(context)) {
            new AlertDialog.Builder(activity)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(activity.getString(R.string.no_network))
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
            return;
        }

        String strDlgMsg = String.format(adapter.context.getString(R.string.delete_confirm),
                DateUtil.formatTimestamp(metadata.getLastModifiedTimestamp()));
        AlertDialog dlg = DialogUtil.buildDialog(activity,
                null,
                strDlgMsg,
                adapter.context.getString(R.string.delete_snapshot),
                new DeleteConfirmListener(this),
                null,
                false);
        dlg.show();
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }
}
