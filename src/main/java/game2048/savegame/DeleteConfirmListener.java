/*
 * Confirmation handler for the delete dialog: it ignores the button index, casts the owning
 * listener's activity to SavedGamesActivity and deletes that listener's snapshot.
 */
package game2048.savegame;

import android.content.DialogInterface;

class DeleteConfirmListener  implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    DeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick (DialogInterface dialog, int index) {
        ((SavedGamesActivity)listener.activity).
                deleteSnapshot(listener.metadata);
    }
}
