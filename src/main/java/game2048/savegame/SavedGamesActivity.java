/*
 * Lists, creates, restores and deletes cloud saved games through the Play Games snapshots client
 * of the last signed-in account. onStart picks the signed-in or signed-out layout; the signed-in
 * path and a successful sign-in result call loadSnapshots. loadSnapshots fills a grid adapter
 * whose cells attach restore and delete click listeners, and these call back into restoreSnapshot
 * or deleteSnapshot after confirmation. The backup button collects a description and calls
 * writeSnapshot. Each operation brackets its work with showProgress and hideProgress; a delete, a
 * failed restore and a finished write end by reloading the list. snapshotCount from the last
 * successful load caps new backups at five.
 */
package game2048.savegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.config.Base2048Activity;
import app.util.AppUtils;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.ThreadUtil;
import app.view.ViewTracker;
import com.mimetra.pgservices.GamesSignInHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import game2048.common.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SavedGamesActivity extends Base2048Activity {
    /**
     * Logging tag, left null when debug logging is off; the debug and info calls that use it check
     * the same flag first.
     */
    private static String TAG = LogUtil.alogdEnabled ? SavedGamesActivity.class.getSimpleName() : null;

    /**
     * Longest allowed backup description, used both by the input's length filter and by the two
     * messages that quote the limit; with 20, a 21st typed character is dropped.
     */
    private final int maxDescriptionLength = 20;
    private GamesSignInHelper pgsHelper;
    /**
     * Number of saves returned by the last successful load; onClickBackupButton refuses a new
     * backup once it reaches 5. It starts at 0, so before any load completes the limit never
     * triggers.
     */
    private int snapshotCount = 0;

    @Override
    protected boolean shouldHideTitleBar() { return false; }

    protected boolean isSubActivity() { return true; }

    /**
     * Bar settings for this screen: no top or bottom bar, both layout ids 0, and updateTopBar does
     * nothing.
     */
    protected int getTopBarLayoutId() {
        return 0;
    }

    protected int getBottomBarLayoutId() {
        return 0;
    }

    protected boolean hasTopBar() {
        return false;
    }

    protected boolean hasBottomBar() {
        return false;
    }

    protected void updateTopBar(boolean showTop, String strTitle, boolean showToast) {
    }

    /**
     * Passing true forces the signed-out layout even when signed in. The load failure handler does
     * this, so a failed load does not call loadSnapshots again and retry in a loop.
     */
    private void updateSignInViews(boolean loadFailed) {
        Context applicationContext = getApplicationContext();
        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "onStart(), mPGSHelper.isSignedIn - " + pgsHelper.isSignedIn(applicationContext));
        if (pgsHelper.isSignedIn(applicationContext) && !loadFailed) {
            findViewById(R.id.sign_in_bar).setVisibility(View.GONE);

            findViewById(R.id.list_scroll).setVisibility(View.VISIBLE);
            findViewById(R.id.snapshot_btn).setVisibility(View.VISIBLE);

            // Runs on every onStart while signed in, so coming back to this screen always
            // refreshes the grid.
            loadSnapshots(null);
        } else {
            findViewById(R.id.sign_in_bar).setVisibility(View.VISIBLE);

            findViewById(R.id.list_scroll).setVisibility(View.GONE);
            findViewById(R.id.snapshot_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the given save, then reloads the grid. The deleted confirmation is passed as
     * loadSnapshots' onDone, so it appears only after that reload succeeds.
     */
    final void deleteSnapshot(final SnapshotMetadata metadata) {
        final Activity activity = this;
        showProgress();

        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        // On failure both listeners fire: the failure one shows the error, and the complete one
        // still reloads the list with no callback.
        snapshotsClient.delete(metadata)
                .addOnFailureListener(new OnFailureListener() {
                    // Callback for failure
                    @Override
                    public void onFailure(Exception e) {
                        hideProgress();
                        showError(e.getLocalizedMessage());
                    }
                }).addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "deleteSnapshot(), onComplete");
                        hideProgress();
                        Runnable completeCallback = null;
                        if (task.isSuccessful()) {
                            completeCallback = new Runnable() {
                                @Override
                                public void run() {
                                    // The callback runs after an asynchronous reload, when the
                                    // activity may already be finishing; no dialog is built then.
                                    if (!activity.isFinishing()) {
                                        new AlertDialog.Builder(activity)
                                                .setMessage(R.string.snapshot_deleted)
                                                .setNeutralButton(android.R.string.ok, null)
                                                .show();
                                    }
                                }
                            };
                        }
                        loadSnapshots(completeCallback);
                    }
                });
    }    // deleteSnapshot

    /**
     * Undoes showProgress by hiding the spinner and re-enabling the backup button and the whole
     * list subtree. onCreate calls it once so the screen starts enabled.
     */
    private void hideProgress() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        setViewsEnabled(findViewById(R.id.snapshot_btn), true);
        setViewsEnabled(findViewById(R.id.list_scroll), true);
    }

    /**
     * Fetches all saves of the signed-in account and rebuilds the grid. The spinner appears at
     * once, but the request itself is posted through ThreadUtil.mainHandler to run 2300 ms later.
     * onDone runs only when the load succeeds, after the grid is rebuilt and the buffer is
     * released.
     */
    private void loadSnapshots(final Runnable onDone) {
        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "loadSnapshots()1.1, ......");

        showProgress();

        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "loadSnapshots()1.2, after delaying 2300 ms, start loading...");
                // Passing true forces a fresh fetch instead of cached data.
                snapshotsClient.load(true)
                        .addOnFailureListener(new OnFailureListener() {
                            // Callback for failure
                            @Override
                            public void onFailure(Exception e) {
                                LogUtil.logError(TAG, "loadSnapshots(), snapshotsClient.load, error [" + e.getMessage() + "]");
                                hideProgress();
                                showError(e.getLocalizedMessage());
                                updateSignInViews(true);
                            }
                        })
                        .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                            @Override
                            public void onComplete(Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                                hideProgress();
                                if (task.isSuccessful()) {
                                    SnapshotMetadataBuffer snapshotMetadataBuffer = task.getResult().get();
                                    if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "loadSnapshots(), onComplete(), SnapshotMetadataBuffer count["
                                            + snapshotMetadataBuffer.getCount() + "]");
                                    if (snapshotMetadataBuffer != null) {
                                        snapshotCount = snapshotMetadataBuffer.getCount();
                                        if (snapshotCount > 0) {
                                            // Frozen copies go into a list so the adapter does
                                            // not read the buffer, which is released below.
                                            ArrayList<SnapshotMetadata> arrayList = new ArrayList<SnapshotMetadata>();
                                            for (SnapshotMetadata metadata : snapshotMetadataBuffer) {
                                                arrayList.add(metadata.freeze());
                                            }
                                            // A new adapter is built on each load rather than
                                            // updating the old one. setSnapshots has to run before
                                            // setAdapter, because getCount reads the list
                                            // directly.
                                            SaveGameGridAdapter saveGameGridAdapter = new SaveGameGridAdapter(SavedGamesActivity.this);
                                            saveGameGridAdapter.setSnapshots(arrayList);
                                            GridView gridView = findViewById(R.id.grid);
                                            gridView.setVisibility(View.VISIBLE);
                                            gridView.setAdapter(saveGameGridAdapter);
                                            findViewById(R.id.no_save_games).setVisibility(View.GONE);
                                        } else {
                                            // With zero saves the grid is hidden and the
                                            // empty-state view shown; snapshotCount has already
                                            // been set to 0 above, so the backup limit stays
                                            // clear.
                                            findViewById(R.id.grid).setVisibility(View.GONE);
                                            findViewById(R.id.no_save_games).setVisibility(View.VISIBLE);
                                        }
                                        snapshotMetadataBuffer.release();
                                    }
                                    if (onDone != null) onDone.run();
                                }
                            }
                        });
            }
        };
        ThreadUtil.mainHandler.postDelayed(loadTask, 2300);
    }    //  loadSnapshots()

    /**
     * Opens the chosen save by its unique name without ever creating one, reads all of its bytes
     * into SaveGameManager.restoreFromBytes, then closes it without committing.
     */
    final void restoreSnapshot(final SnapshotMetadata chosenMetadata) {
        final Context ctxt = getApplicationContext();
        final Activity parent = this;
        String currentSaveName = chosenMetadata.getUniqueName();
        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "restoreSnapshot()1.1, snapshot [" + currentSaveName + "]");
        showProgress();

        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        // Conflicting versions are resolved by keeping the most recently modified one.
        snapshotsClient.open(currentSaveName, false /* createIfNotFound */,
                SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)     //  RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3
                .addOnFailureListener(new OnFailureListener() {
                    // Callback for failure
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.logError(TAG, "restoreSnapshot(), onFailure(), " + e);
                        showError(e.getLocalizedMessage());
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws IOException {
                        // If open failed, getResult rethrows its exception here, so the chained
                        // task fails and onComplete takes the failure branch; onFailure above has
                        // already shown the error.
                        Snapshot snapshot = task.getResult().getData();
                        try {
                            // Extract the raw data from the snapshot.
                            byte[] data = snapshot.getSnapshotContents().readFully();
                            if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "restoreSnapshot(), then()");
                            SaveGameManager.getInstance().restoreFromBytes(ctxt, data);
                        } catch (IOException e) {
                            LogUtil.logError(TAG, "Error while reading Snapshot. " + e);
                            throw e;    // a failed read fails the task, so no success dialog
                        } finally {
                            snapshotsClient.discardAndClose(snapshot);    // only read, so closed unchanged
                        }
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "restoreSnapshot(), onComplete, task.isSuccessful() - " + task.isSuccessful());
                        hideProgress();
                        // A failed restore reloads the list, which shows the spinner again for the
                        // delay in loadSnapshots.
                        if (!task.isSuccessful()) {
                            loadSnapshots(null);                // Restore fail, show snapshot list again
                        } else {
                            if (!parent.isFinishing())
                                new AlertDialog.Builder(parent)
                                        .setMessage(R.string.snapshot_restored)
                                        .setNeutralButton(android.R.string.ok, null)
                                        .show();
                        }
                    }
                });
    }

    /**
     * Sets the enabled state on root and, depth first, on every descendant, because disabling a
     * ViewGroup alone leaves its children clickable.
     */
    private static void setViewsEnabled(View root, boolean enabled) {
        root.setEnabled(enabled);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                setViewsEnabled(child, enabled);
            }
        }
    }

    /**
     * snapshot_error is a format with one slot, filled with the exception's localized message. The
     * dialog is skipped while the activity is finishing, since asynchronous callbacks may arrive
     * late.
     */
    private void showError(String message) {
        String strMsg = String.format(getString(R.string.snapshot_error), message);
        if (!isFinishing())
            new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(strMsg)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
    }

    /**
     * Shows the spinner and disables the backup button and everything inside the list, so no
     * second operation can be started by tapping while one runs; hideProgress reverses it.
     */
    private void showProgress() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        setViewsEnabled(findViewById(R.id.snapshot_btn), false);
        setViewsEnabled(findViewById(R.id.list_scroll), false);
    }

    // Saves the current game data as a new snapshot
    private void writeSnapshot(final String currentSaveNameDesc) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
        // The unique name is a fixed prefix plus a local timestamp to the second, and
        // Locale.ENGLISH keeps its digits ASCII on every device. The user's text goes only into
        // the metadata description.
        String currentSaveName = "snapshot_UN-" + sdf.format(date);

        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "writeSnapshot(), to save a snapshot [" + currentSaveName + "]");
        final Activity parent = this;
        showProgress();

        final SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
        // createIfNotFound is true, so a new name is created on first use. If open fails, its
        // failure listener resets the UI, and getResult in the continuation throws, so nothing is
        // written.
        snapshotsClient.open(currentSaveName, true /* createIfNotFound */)
                .addOnFailureListener(new OnFailureListener() {
                    // Callback for failure
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.logError(TAG, "onActivityResult(), snapshotsClient.open, error [" + e.getMessage() + "]");
                        hideProgress();
                        showError(e.getLocalizedMessage());
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Object>() {
                    @Override
                    public Object then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        Snapshot snapshot = task.getResult().getData();
                        // Add data to the snapshot
                        Context ctxt = getApplicationContext();
                        // The payload is the game state exported by SaveGameManager; the cover is
                        // a fixed image decoded from resources.
                        byte[] dataToBeSaved = SaveGameManager.getInstance().exportBytes(ctxt);
                        Bitmap coverImage = BitmapFactory.decodeResource(getResources(), R.drawable.snapshot_cover);
                        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "writeSnapshot(), to save snapshot desc[" + currentSaveNameDesc + "]");
                        snapshot.getSnapshotContents().writeBytes(dataToBeSaved);

                        // Save the game progress to the snapshot
                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .setCoverImage(coverImage)
                                .setDescription(currentSaveNameDesc)
                                .build();
                        // The commit is started inside the continuation, so its own listeners, not
                        // the outer chain, drive the UI from here on; the continuation itself
                        // returns null at once.
                        snapshotsClient.commitAndClose(snapshot, metadataChange)
                                .addOnFailureListener(new OnFailureListener() {
                                    // Callback for failure
                                    @Override
                                    public void onFailure(Exception e) {
                                        LogUtil.logError(TAG, "writeSnapshot(), snapshotsClient.commitAndClose, error [" + e.getMessage() + "]");
                                        hideProgress();
                                        showError(e.getLocalizedMessage());
                                    }
                                })
                                .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                    @Override
                                    public void onComplete(Task<SnapshotMetadata> task) {
                                        // On success the spinner is hidden and a saved dialog is
                                        // queued to show after the reload. On failure the listener
                                        // above has already hidden it and shown the error. The
                                        // list is reloaded either way.
                                        Runnable completeCallback = null;
                                        if (task.isSuccessful()) {
                                            hideProgress();
                                            completeCallback = new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!parent.isFinishing())
                                                        new AlertDialog.Builder(parent)
                                                            .setMessage(R.string.snapshot_saved)
                                                            .setNeutralButton(android.R.string.ok, null)
                                                            .show();
                                                }
                                            };
                                        }
                                        loadSnapshots(completeCallback);
                                    }
                                });
                        return null;
                    }
                });
    }   // writeSnapshot

    /**
     * Grid adapter over a list of frozen metadata. Each cell shows a save's description and
     * last-modified time, and its restore and delete buttons get listeners that carry that cell's
     * metadata.
     */
    class SaveGameGridAdapter extends BaseAdapter {
        final Context context;
        ArrayList<SnapshotMetadata> snapshots;

        SaveGameGridAdapter(Context context) {
            super();
            // Keeps the application context, which is used for inflating cells, for ViewTracker
            // and for loading the button font.
            this.context = context.getApplicationContext();
        }

        void setSnapshots(ArrayList<SnapshotMetadata> snapshotMetadatas) {
            snapshots = snapshotMetadatas;
        }

        @Override
        public int getCount() {
            return snapshots.size();
        }

        /**
         * getItem and getItemId return fixed values; cells are bound by position straight from
         * snapshots.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (LogUtil.alogdEnabled) LogUtil.logDebug("SaveGameGridAdapter", "SaveGameGridAdapter.getView(), position - " + position);
            Context ctxt = getApplicationContext();
            SavedGamesActivity parent = SavedGamesActivity.this;
            // A recycled cell is reused as it is; only a newly inflated cell is registered with
            // ViewTracker.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
                ViewTracker.getInstance(context).track(convertView);
            }

            final SnapshotMetadata item = snapshots.get(position);

            Typeface iconFont = AppUtils.getTypeface(
                    context, "fonts/fontawesome-webfont.ttf");
            // Listeners are set on every bind, not only on inflation, so a recycled cell's buttons
            // act on the snapshot now at this position. They get the application context for the
            // network check and this activity for dialogs and the confirm callbacks.
            Button restore = convertView.findViewById(R.id.restore_btn);
            restore.setTypeface(iconFont);
            restore.setOnClickListener(new RestoreClickListener(this, ctxt, parent, item));

            Button del = convertView.findViewById(R.id.delete_btn);
            del.setTypeface(iconFont);
            del.setOnClickListener(new DeleteClickListener(this, ctxt, parent, item));
            TextView tv = convertView.findViewById(R.id.textView);
            tv.setText(item.getDescription());
            TextView ct = convertView.findViewById(R.id.createTime);
            ct.setText(DateUtil.formatTimestamp(item.getLastModifiedTimestamp()));
            if (LogUtil.alogdEnabled) LogUtil.logDebug("SaveGameGridAdapter", "SaveGameGridAdapter.getView(), item's UniqueName - " + item.getUniqueName());
            return convertView;
        }
    }

    public void onClickBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Starts a new backup. With no network it only alerts, and with 5 or more saves from the last
     * load it shows the limit message. Otherwise it asks for a description and passes it to
     * writeSnapshot.
     */
    public void onClickBackupButton(View view) {
        if (!NetworkUtil.haveInternet(getApplicationContext())) {
            new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(getString(R.string.no_network))
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
            return;
        }
        // Example: after a load that returned 5 saves, snapshotCount is 5 and this branch refuses
        // the backup; deleting one reloads the list and brings it to 4, so the next tap opens the
        // dialog.
        if (snapshotCount >= 5) {
            AlertDialog.Builder alert
                    = new AlertDialog.Builder(this);
            String strText = String.format(getString(R.string.max_snapshots_reached), 5);
            if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "onClickBackupButton(), 1.[" + strText + "]");
            alert.setTitle(R.string.max_snapshots_title).setMessage(strText)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            AlertDialog.Builder alert
                    = new AlertDialog.Builder(this);

            // The same length caps the input below.
            String strText = String.format(getString(R.string.backup_message), maxDescriptionLength);
            if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "onClickBackupButton(), 2.[" + strText + "]");
            alert.setTitle(R.string.backup_title).setMessage(strText)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null);
            final FrameLayout layout = new FrameLayout(this);
            layout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dialog_padding),
                    0,
                    getResources().getDimensionPixelOffset(R.dimen.dialog_padding),
                    0);
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDescriptionLength)});
            final Activity activity = this;
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                // Runs before each edit. While the text already holds maxDescriptionLength
                // characters, each edit shows a toast quoting the limit; the length filter itself
                // drops extra characters without notice.
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    if (s.length() >= maxDescriptionLength) {
                        String warning = String.format(activity.getString(R.string.description_too_long), maxDescriptionLength);
                        if (LogUtil.alogdEnabled) LogUtil.logInfo(TAG, "onClickBackupButton(), 3.[" + warning + "]");
                        Toast.makeText(getApplicationContext(), warning, Toast.LENGTH_SHORT).show();
                    }
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            layout.addView(input);
            alert.setView(layout);
            AlertDialog dialog = alert.create();
            // Replace the positive button's handler so an empty description keeps the dialog open
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strDesc = input.getText().toString();
                            // Because of trim, a description made only of spaces counts as empty;
                            // a non-empty one is passed on untrimmed.
                            if (strDesc.trim().length() == 0) {
                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getString(R.string.description_empty),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // The replaced click handler bypasses the dialog's automatic
                                // dismiss, so the dialog has to be closed here before saving.
                                dialog.dismiss();
                                writeSnapshot(strDesc);
                            }
                        }
                    });
                }
            });

            dialog.show();
        }
    }    // onClickBackupButton

    /**
     * Sets up the layout, the sign-in helper and the sign-in button; the list itself is loaded
     * later, from onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context ctxt = getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_games);

        pgsHelper = new GamesSignInHelper(ctxt);

        final Activity activity = this;
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a sign-in is already under way, a toast is shown instead of starting
                // another.
                if (pgsHelper.isSigningIn()) {
                    Toast.makeText(ctxt, R.string.sign_in_in_progress, Toast.LENGTH_LONG).show();
                } else {
                    // 9001: sign-in request code
                    pgsHelper.startSignIn(activity, 9001);
                }
            }
        });

        // The whole window is registered with ViewTracker, and hideProgress leaves the controls
        // enabled before the first load.
        ViewTracker.getInstance(this).track(getWindow().getDecorView());
        hideProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // false lets a signed-in user's list load; only the load failure path passes true.
        updateSignInViews(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG, "onActivityResult()1.2, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        Context ctxt = getApplicationContext();
        // 9001 matches the request code given to startSignIn in onCreate; other results are
        // ignored.
        if (requestCode == 9001) {
            if (LogUtil.alogdEnabled) LogUtil.logDebug(TAG,
                    "onActivityResult(), RC_SIGN_IN, " +
                            (pgsHelper.isSignInSuccessful(ctxt, data) ? "Sign in success" : "Sign in fail [" + pgsHelper.getSignInError(data) + "]"));

            if (!pgsHelper.isSignInSuccessful(ctxt, data)) {
                // Sign-in failed: show the helper's error message, or a default one.
                String strError = pgsHelper.getSignInError(data);
                if (strError == null || strError.isEmpty())
                    strError = getString(R.string.sign_in_failed);
                new AlertDialog.Builder(this)
                        .setMessage(strError)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            } else {
                // Success repeats the signed-in branch of updateSignInViews and loads the list
                // directly.
                findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
                findViewById(R.id.list_scroll).setVisibility(View.VISIBLE);
                findViewById(R.id.snapshot_btn).setVisibility(View.VISIBLE);
                loadSnapshots(null);
            }
        }
    } // onActivityResult()

}   // class SavedGamesActivity
