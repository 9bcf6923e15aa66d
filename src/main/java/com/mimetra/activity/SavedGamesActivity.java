/*
 * Shows the signed-in player's cloud saved games in a grid and lets them back up the current game,
 * restore one, or delete one through the Play Games snapshots client. onStart checks sign-in and
 * either shows the sign-in bar or loads the list; the sign-in button's result comes back through
 * onActivityResult, which also loads the list on success. Cloud operations call showLoading first
 * and hideLoading when their task ends. Writes and deletes finish by reloading the list, so the
 * grid and snapshotCount follow the server. Game bytes move between the cloud and the local game
 * through SaveGameManager.
 */
package com.mimetra.activity;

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

import com.mimetra.R;
import com.mimetra.pgservices.GamesSignInHelper;
import app.config.Base2048Activity;
import app.util.AppUtils;
import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.ThreadUtil;
import app.view.ViewTracker;
import game2048.savegame.SaveGameManager;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SavedGamesActivity extends Base2048Activity {

  private static final String TAG = "SavedGamesActivity";

  /**
   * Request code passed to startSignIn; onActivityResult acts only on results carrying this code.
   */
  private static final int RC_SIGN_IN = 9001;

  protected int getMenuResId() {
    return 0;
  }

  protected int getTitleResId() {
    return 0;
  }

  protected boolean isSignInRequired() {
    return true;
  }

  protected boolean isDebugMode() {
    return false;
  }

  /**
   * Grid adapter over a frozen list of snapshot metadata; each cell shows one save's description
   * and last-modified time, with restore and delete buttons that confirm before calling back into
   * the activity. The list starts null, so setSnapshots must be called before the grid asks for
   * getCount.
   */
  class SaveGameGridAdapter extends BaseAdapter {
    final Context context;
    ArrayList<SnapshotMetadata> snapshots;

    SaveGameGridAdapter(Context context) {
      // Stores the application context for inflation and font lookup; the dialogs below use the
      // activity instead, because an AlertDialog needs an activity window.
      this.context = context.getApplicationContext();
    }

    void setSnapshots(ArrayList<SnapshotMetadata> snapshots) {
      this.snapshots = snapshots;
    }

    @Override
    public int getCount() {
      return snapshots.size();
    }

    /**
     * Cells read their item straight from snapshots by position, so no item object or id is
     * supplied here.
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
    public View getView(int position, View convertView, ViewGroup parent) {
      if (LogUtil.alogdEnabled) {
        LogUtil.logDebug("SaveGameGridAdapter", "SaveGameGridAdapter.getView(), position - " + position);
      }

      final Context appContext = SavedGamesActivity.this.getApplicationContext();
      final Activity activity = SavedGamesActivity.this;

      // Reuses a recycled cell when the grid passes one; only freshly inflated cells are
      // registered with ViewTracker.
      View item = convertView;
      if (item == null) {
        item = LayoutInflater.from(context).inflate(R.layout.list_item, null);
        ViewTracker.getInstance(context).track(item);
      }

      final SnapshotMetadata snapshot = snapshots.get(position);
      // Both buttons are given this font on every bind; the lookup happens per call here rather
      // than being held by the adapter.
      final Typeface typeface =
          AppUtils.getTypeface(context, "fonts/fontawesome-webfont.ttf");

      // Restore Button

      Button restoreButton = item.findViewById(R.id.restore_btn);
      restoreButton.setTypeface(typeface);
      restoreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Checked before the confirmation so an offline tap gets an explanation instead of
          // starting a cloud request.
          if (!NetworkUtil.haveInternet(appContext)) {
            new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(SavedGamesActivity.this.getString(R.string.no_network)).setNeutralButton(android.R.string.ok, null).show();
            return;
          }
          // The prompt is the restore_confirm format filled with the save's formatted
          // last-modified time; snapshot is captured final, so the listener acts on the item this
          // cell was bound to.
          String message = String.format(context.getString(R.string.restore_confirm), DateUtil.formatTimestamp(snapshot.getLastModifiedTimestamp()));
          AlertDialog dialog = DialogUtil.buildDialog(SavedGamesActivity.this, null, message, context.getString(R.string.restore_snapshot), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              SavedGamesActivity.this.restoreSnapshot(snapshot);
            }
          }, null, false);
          dialog.show();
          // getButton is called after show() because AlertDialog creates its buttons only when
          // shown.
          dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        }
      });

      // Delete Button

      Button deleteButton = item.findViewById(R.id.delete_btn);
      deleteButton.setTypeface(typeface);
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Same offline check and confirmation flow as the restore button, ending in
          // deleteSnapshot instead.
          if (!NetworkUtil.haveInternet(appContext)) {
            new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(SavedGamesActivity.this.getString(R.string.no_network)).setNeutralButton(android.R.string.ok, null).show();
            return;
          }
          String message = String.format(context.getString(R.string.delete_confirm), DateUtil.formatTimestamp(snapshot.getLastModifiedTimestamp()));
          AlertDialog dialog = DialogUtil.buildDialog(SavedGamesActivity.this, null, message, context.getString(R.string.delete_snapshot), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              SavedGamesActivity.this.deleteSnapshot(snapshot);
            }
          }, null, false);
          dialog.show();
          dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        }
      });

      TextView nameTextView =
          item.findViewById(R.id.textView);
      // The description is the text the player typed when backing up, stored through
      // writeSnapshot's metadata change.
      nameTextView.setText(snapshot.getDescription());

      TextView lastModifiedTextView =
          item.findViewById(R.id.createTime);
      lastModifiedTextView.setText(
          DateUtil.formatTimestamp(snapshot.getLastModifiedTimestamp()));

      if (LogUtil.alogdEnabled) {
        LogUtil.logDebug("SaveGameGridAdapter",
            "SaveGameGridAdapter.getView(), item's UniqueName - "
                + snapshot.getUniqueName());
      }

      return item;
    }

  }

  /**
   * Created in onCreate; every sign-in query and the sign-in flow itself go through this helper.
   */
  private GamesSignInHelper signInHelper;

  // Number of saved games found by the last successful load
  private int snapshotCount = 0;

  /**
   * Shows either the sign-in bar or the list and backup button. errorBefore forces the signed-out
   * layout even when the helper reports a session; loadSnapshots passes true after a load failure,
   * so a failing load lands on the sign-in bar instead of calling loadSnapshots again from here.
   */
  private void refreshSignInState(boolean errorBefore) {
    Context context = getApplicationContext();
    if (LogUtil.alogdEnabled) {
      LogUtil.logDebug(TAG, "onStart(), mPGSHelper.isSignedIn - " + signInHelper.isSignedIn(context));
    }

    if (signInHelper.isSignedIn(context) && !errorBefore) {
      findViewById(R.id.sign_in_bar).setVisibility(View.GONE);

      findViewById(R.id.list_scroll).setVisibility(View.VISIBLE);
      findViewById(R.id.snapshot_btn).setVisibility(View.VISIBLE);

      // Reached from onStart, so the list is reloaded every time the activity becomes visible
      // while signed in.
      loadSnapshots(null);
    } else {
      findViewById(R.id.sign_in_bar).setVisibility(View.VISIBLE);

      findViewById(R.id.list_scroll).setVisibility(View.GONE);
      findViewById(R.id.snapshot_btn).setVisibility(View.GONE);
    }
  }

  /**
   * Deletes the chosen save, then reloads the list whether or not the delete worked. The success
   * dialog is handed to loadSnapshots as a runnable so it appears only after the refreshed list
   * has loaded. On failure both listeners run: the error dialog is shown and the list is still
   * reloaded.
   */
  final void deleteSnapshot(SnapshotMetadata snapshotMetadata) {
    showLoading();


    final Activity activity = this;
    // The client is built from the last signed-in account on each call rather than kept in a
    // field.
    final SnapshotsClient snapshotsClient =
        Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
    snapshotsClient.delete(snapshotMetadata).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        hideLoading();
        showError(e.getLocalizedMessage());
      }
    }).addOnCompleteListener(new OnCompleteListener<String>() {

      @Override
      public void onComplete(Task<String> task) {

        if (LogUtil.alogdEnabled) {
          LogUtil.logDebug(TAG, "deleteSnapshot(), onComplete");
        }

        hideLoading();
        // r stays null on failure, so the reload then shows no confirmation.
        Runnable r = null;

        if (task.isSuccessful()) {

          r = new Runnable() {

            @Override
            public void run() {
              // The callback can arrive after the user has left the screen; the dialog is skipped
              // for a finishing activity.
              if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(R.string.snapshot_deleted).setNeutralButton(android.R.string.ok, null).show();
              }
            }
          };
        }

        loadSnapshots(r);

      }
    });
  }

  /**
   * Reverse of showLoading: hides the spinner and re-enables every view under the list and the
   * backup button.
   */
  private void hideLoading() {
    findViewById(R.id.progress_bar).setVisibility(View.GONE);
    setViewTreeEnabled(findViewById(R.id.list_scroll), true);
    setViewTreeEnabled(findViewById(R.id.snapshot_btn), true);
  }

  /**
   * Fetches the snapshot list with forceReload, rebuilds the grid, records snapshotCount for the
   * backup limit, then runs actionAfterLoading, which callers use for their success dialog. The
   * request is posted to the main handler and starts 2300 ms after this call, with loading shown
   * throughout. actionAfterLoading runs only when the load task succeeds.
   */
  private void loadSnapshots(final Runnable actionAfterLoading) {

    if (LogUtil.alogdEnabled) {
      LogUtil.logDebug(TAG, "loadSnapshots()1.1, ......");
    }

    showLoading();

    final SnapshotsClient snapshotsClient =
        Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

    Runnable getSnapshotRunnable = new Runnable() {
      @Override
      public void run() {
        if (LogUtil.alogdEnabled) {
          LogUtil.logDebug(TAG, "loadSnapshots()1.2, after delaying 2300 ms, start loading...");
        }

        // Load the game data from the Cloud
        snapshotsClient.load(
            /* forceReload = */true)
            .addOnFailureListener(new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
                LogUtil.logError(TAG, "loadSnapshots(), snapshotsClient.load, error [" + e.getMessage() + "]");

                hideLoading();
                showError(e.getLocalizedMessage());

                // errorBefore true switches to the sign-in layout without starting another load.
                refreshSignInState(true);
              }
            })
            .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {

              @Override
              public void onComplete(Task<AnnotatedData<SnapshotMetadataBuffer>> task) {

                hideLoading();

                if (task.isSuccessful()) {
                  // getResult().get() unwraps the AnnotatedData to the metadata buffer, which has
                  // to be released once read.
                  final SnapshotMetadataBuffer buffer = task.getResult().get();

                  if (LogUtil.alogdEnabled) {
                    LogUtil.logDebug(TAG, "loadSnapshots(), onComplete(), SnapshotMetadataBuffer count[" + buffer.getCount() + "]");
                  }

                  if (buffer != null) {
                    // snapshotCount changes only here, so the limit in onClickBackupButton
                    // reflects the last successful load; a failed load keeps the old count.
                    snapshotCount = buffer.getCount();
                    if (snapshotCount > 0) {
                      ArrayList<SnapshotMetadata> arrayList = new ArrayList<SnapshotMetadata>();
                      // Each entry is frozen into a list so the adapter can index it by position
                      // after the buffer is released.
                      for (SnapshotMetadata snapshotMetadata : buffer) {
                        arrayList.add(snapshotMetadata.freeze());
                      }

                      // A new adapter is built on every load instead of updating the old one, so
                      // the grid always binds the latest list.
                      SaveGameGridAdapter saveGameGridAdapter =
                          new SaveGameGridAdapter(SavedGamesActivity.this);
                      saveGameGridAdapter.setSnapshots(arrayList);

                      GridView gridView = findViewById(R.id.grid);
                      gridView.setVisibility(View.VISIBLE);
                      gridView.setAdapter(saveGameGridAdapter);

                      findViewById(R.id.no_save_games).setVisibility(View.GONE);
                    } else {
                      // With no saves the grid is hidden and the no-saves message shown in its
                      // place.
                      findViewById(R.id.grid).setVisibility(View.GONE);

                      findViewById(R.id.no_save_games).setVisibility(View.VISIBLE);
                    }
                    // Released in both branches, including the empty one.
                    buffer.release();
                  }

                  // Runs after the grid is rebuilt, so a confirmation dialog appears over the
                  // updated list.
                  if (actionAfterLoading != null) {
                    actionAfterLoading.run();
                  }
                }
              }
            });
      }
    };

    ThreadUtil.mainHandler.postDelayed(getSnapshotRunnable, 2300);

  }

  /**
   * Opens the chosen save by unique name, reads its bytes and hands them to SaveGameManager to
   * replace the local game, then shows a restored dialog, or reloads the list if any step failed.
   * The open call resolves conflicts itself by keeping the most recently modified copy, so getData
   * below is the chosen version.
   */
  final void restoreSnapshot(final SnapshotMetadata snapshotMetadata) {

    final Activity activity = this;
    final Context appContext = getApplicationContext();

    final String snapshotUniqueName = snapshotMetadata.getUniqueName();

    if (LogUtil.alogdEnabled) {
      LogUtil.logDebug(TAG, "restoreSnapshot()1.1, snapshot [" + snapshotUniqueName + "]");
    }

    showLoading();

    final SnapshotsClient snapshotsClient =
        Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));
    // createIfNotFound is false, so a save removed elsewhere makes open fail rather than produce
    // an empty snapshot.
    snapshotsClient.open(snapshotUniqueName, false, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // This listener only reports. The continuation still runs and getResult rethrows the
            // failure, so onComplete sees an unsuccessful task, hides loading and reloads the
            // list.
            LogUtil.logError(TAG, "restoreSnapshot(), onFailure(), " + e);

            showError(e.getLocalizedMessage());
          }
        })
        .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {

          @Override
          public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
              throws Exception {
            Snapshot snapshot = task.getResult().getData();
            try {
              // readFully returns all stored bytes, which are passed unchanged to
              // restoreFromBytes.
              byte[] data = snapshot.getSnapshotContents().readFully();
              if (LogUtil.alogdEnabled) {
                LogUtil.logDebug(TAG, "restoreSnapshot(), then()");
              }

              SaveGameManager.getInstance().restoreFromBytes(appContext, data);
            } catch (IOException e) {
              LogUtil.logError(TAG, "Error while reading Snapshot. " + e);
              throw e; // a failed read fails the task, so no success dialog
            } finally {
              snapshotsClient.discardAndClose(snapshot); // only read, so closed unchanged
            }
            // The returned value is not used; onComplete only checks whether the task succeeded.
            return null;
          }
        })
        .addOnCompleteListener(new OnCompleteListener<byte[]>() {

          @Override
          public void onComplete(Task<byte[]> task) {
            if (LogUtil.alogdEnabled) {
              LogUtil.logDebug(
                  TAG,
                  "restoreSnapshot(), onComplete, task.isSuccessful() - "
                      + task.isSuccessful());
            }

            hideLoading();

            // A failed restore reloads the list so the grid reflects what is still on the server.
            if (!task.isSuccessful()) {
              loadSnapshots(null);
            } else {
              if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity).setMessage(R.string.snapshot_restored).setNeutralButton(android.R.string.ok, null).show();
                return;
              }
            }
          }
        });
  }

  /**
   * Enables or disables a view and all its descendants recursively, since setEnabled on a
   * ViewGroup does not reach its children.
   */
  private static void setViewTreeEnabled(View v, boolean isEnabled) {
    v.setEnabled(isEnabled);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); ++i) {
        setViewTreeEnabled(g.getChildAt(i), isEnabled);
      }
    }
  }

  /**
   * Fills the snapshot_error format with the exception's localized message; skipped while the
   * activity is finishing, when a dialog has no window to attach to.
   */
  private void showError(String errorMessage) {
    if (!isFinishing()) {
      String message =
          String.format(getString(R.string.snapshot_error), errorMessage);
      new AlertDialog.Builder(this)
          .setTitle(android.R.string.dialog_alert_title)
          .setMessage(message).setNeutralButton(android.R.string.ok, null)
          .show();
    }
  }

  /**
   * Shows the spinner and disables the list and backup button, so their buttons cannot start
   * another cloud call meanwhile.
   */
  private void showLoading() {
    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    setViewTreeEnabled(findViewById(R.id.list_scroll), false);
    setViewTreeEnabled(findViewById(R.id.snapshot_btn), false);
  }

  /**
   * Creates a save named from the current time, writes the exported game bytes with a fixed cover
   * image and the player's description, commits it, then reloads the list with a saved dialog on
   * success.
   */
  private void writeSnapshot(final String description) {
    Date nowTime = new Date();

    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);

    // The name is the prefix plus a yyyyMMdd-HHmmss stamp in the device time zone. Two backups in
    // the same second share a name, and open with createIfNotFound true then opens that existing
    // save, which the commit overwrites.
    final String uniqueName = "snapshot_UN-" + simpleDateFormat.format(nowTime);

    if (LogUtil.alogdEnabled) {
      LogUtil.logDebug(TAG, "writeSnapshot(), to save a snapshot [" + uniqueName + "]");
    }

    showLoading();

    final Activity activity = SavedGamesActivity.this;

    final SnapshotsClient snapshotsClient =
        Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));


    snapshotsClient.open(uniqueName, true).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        LogUtil.logError(TAG, "onActivityResult(), snapshotsClient.open, error [" + e.getMessage() + "]");

        hideLoading();
        showError(e.getLocalizedMessage());
      }
    }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Object>() {



      @Override
      public Object then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
        // If open failed, getResult throws here and the continuation task fails with no listener
        // attached, so only the failure listener above reports it.
        Snapshot snapshot = task.getResult().getData();
        Context context = getApplicationContext();
        byte[] data = SaveGameManager.getInstance().exportBytes(context);

        // Every save gets the same cover, decoded from a fixed drawable.
        Bitmap coverImage =
            BitmapFactory.decodeResource(getResources(), R.drawable.snapshot_cover);

        if (LogUtil.alogdEnabled) {
          LogUtil.logDebug(TAG, "writeSnapshot(), to save snapshot desc[" + description + "]");
        }
        // The bytes are only staged in the open snapshot; nothing is stored until commitAndClose
        // succeeds.
        snapshot.getSnapshotContents().writeBytes(data);
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
            .setCoverImage(coverImage)
            .setDescription(description)
            .build();


        // The commit task is chained inside the continuation, so its listeners, not the outer
        // task, drive the screen after a write.
        snapshotsClient.commitAndClose(snapshot, metadataChange)
            .addOnFailureListener(new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
                LogUtil.logError(TAG, "writeSnapshot(), snapshotsClient.commitAndClose, error [" + e.getMessage() + "]");

                hideLoading();
                showError(e.getLocalizedMessage());
              }
            })
            .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {

              @Override
              public void onComplete(Task<SnapshotMetadata> task) {
                // On a failed commit both listeners run: the failure listener hides loading and
                // shows the error, then the list is reloaded with no saved dialog.
                Runnable r = null;
                if (task.isSuccessful()) {
                  hideLoading();
                  r = new Runnable() {
                    @Override
                    public void run() {
                      if (!activity.isFinishing()) {
                        new AlertDialog.Builder(activity).setMessage(R.string.snapshot_saved).setNeutralButton(android.R.string.ok, null).show();
                      }
                    }
                  };
                }

                loadSnapshots(r);
              }
            });

        return null;
      }
    });


  }

  protected boolean isSnapshotSupported() {
    return false;
  }

  protected boolean isCloudSaveEnabled() {
    return false;
  }

  /**
   * Handles only the sign-in request and ignores other codes. On success it switches to the list
   * layout, as refreshSignInState's signed-in branch does, and loads the saves; on failure it
   * shows the helper's error, or the generic sign_in_failed text when that error is null or empty.
   */
  @Override
  protected void onActivityResult(int requestCode, int responseCode,
                                  Intent intent) {
    if (LogUtil.alogdEnabled) {
      LogUtil.logDebug(TAG, "onActivityResult()1.2, requestCode [" + requestCode + "], resultCode [" + responseCode + "]");
    }

    Context applicationContext = getApplicationContext();

    switch (requestCode) {
      case RC_SIGN_IN:
        if (LogUtil.alogdEnabled) {
          LogUtil.logDebug(TAG,
              "onActivityResult(), RC_SIGN_IN, "
                  + (signInHelper.isSignInSuccessful(applicationContext, intent) ? "Sign in success"
                  : ("Sign in fail [" + signInHelper.getSignInError(intent) + "]")));
        }

        boolean loggedIn = signInHelper.isSignInSuccessful(applicationContext, intent);

        if (!loggedIn) {
          String error = signInHelper.getSignInError(intent);
          if (error == null || error.isEmpty()) {
            error = getString(R.string.sign_in_failed);
          }
          new AlertDialog.Builder(this).
              setMessage(error).
              setNeutralButton(android.R.string.ok, null).
              show();
        } else {
          findViewById(R.id.sign_in_bar).setVisibility(View.GONE);
          findViewById(R.id.list_scroll).setVisibility(View.VISIBLE);
          findViewById(R.id.snapshot_btn).setVisibility(View.VISIBLE);


          loadSnapshots(null);
        }

        break;
    }
  }

  public void onClickBackButton(View view) {
    super.onBackPressed();
  }

  /**
   * Gates a new backup: it requires a network, refuses once the last loaded list held five or more
   * saves, then asks for a description of at most 20 characters before calling writeSnapshot.
   */
  public void onClickBackupButton(View view) {
    final Context appContext = getApplicationContext();

    if (!NetworkUtil.haveInternet(appContext)) {
      new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage(getString(R.string.no_network)).setNeutralButton(android.R.string.ok, null).show();
      return;
    }

    // The count comes from the last successful load; with five saves listed, for example, this
    // dialog appears and no snapshot is opened.
    if (snapshotCount >= 5) {
      AlertDialog.Builder builder = new AlertDialog.Builder(SavedGamesActivity.this);
      String message = String.format(getString(R.string.max_snapshots_reached), 5);
      if (LogUtil.alogdEnabled) {
        LogUtil.logInfo(TAG, "onClickBackupButton(), 1.[" + message + "]");
      }
      builder.setTitle(R.string.max_snapshots_title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
      
      return;
    }

    // Caps the description: the LengthFilter below stops typing past it, and the backup_message
    // format shows the number to the player.
    final int SNAPSHOT_MAX_LENGTH = 20;
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(SavedGamesActivity.this);
    String message =
        String.format(getString(R.string.backup_message), SNAPSHOT_MAX_LENGTH);

    if (LogUtil.alogdEnabled) {
      LogUtil.logInfo(TAG, "onClickBackupButton(), 2.[" + message + "]");
    }

    alertDialogBuilder.setTitle(R.string.backup_title).
        setMessage(message).
        setPositiveButton(android.R.string.ok, null).
        setNegativeButton(android.R.string.cancel, null);

    FrameLayout container = new FrameLayout(this);

    container.setPadding(getResources().getDimensionPixelOffset(R.dimen.dialog_padding),
        0, getResources().getDimensionPixelOffset(R.dimen.dialog_padding), 0);

    final EditText input = new EditText(this);
    input.setInputType(InputType.TYPE_CLASS_TEXT);
    input.setFilters(new InputFilter[] {
        new InputFilter.LengthFilter(SNAPSHOT_MAX_LENGTH)
    });

    final Activity activity = this;

    input.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
        // beforeTextChanged sees the text as it was before the edit, so the toast fires once the
        // field already holds 20 characters and another edit begins; the filter keeps the text
        // from growing beyond that.
        if (s.length() >= SNAPSHOT_MAX_LENGTH) {
          String warningText = String.format(activity.getString(R.string.description_too_long), SNAPSHOT_MAX_LENGTH);

          if (LogUtil.alogdEnabled) {
            LogUtil.logInfo(TAG, "onClickBackupButton(), 3.[" + warningText + "]");
          }

          Toast.makeText(getApplicationContext(), warningText, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });


    container.addView(input);

    alertDialogBuilder.setView(container);


    final AlertDialog dialog = alertDialogBuilder.create();
    // The positive button's listener is replaced in onShow because AlertDialog's own button
    // handling always dismisses; this one keeps the dialog open when the description is blank.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

      @Override
      public void onShow(DialogInterface dialogInterface) {

        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            String inputContent = input.getText().toString();

            // Whitespace-only input counts as empty, but the untrimmed text is what gets saved as
            // the description.
            if (inputContent.trim().length() == 0) {
              Toast.makeText(activity.getApplicationContext(),
                  activity.getString(R.string.description_empty),
                  Toast.LENGTH_SHORT).show();
            } else {
              dialog.dismiss();

              writeSnapshot(inputContent);
            }
          }
        });
      }
    });

    dialog.show();

  }

  protected void onAuthResult(boolean isSuccess, String error, boolean shouldRetry) {
  }

  /**
   * Builds the sign-in helper here because onStart, which runs next, uses it in
   * refreshSignInState.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    final Context appContext = getApplicationContext();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_saved_games);

    signInHelper = new GamesSignInHelper(appContext);

    final Activity activity = this;

    findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // While isSigningIn reports a flow in progress, a tap only shows a toast and starts no new
        // sign-in.
        if (signInHelper.isSigningIn()) {
          Toast.makeText(appContext, R.string.sign_in_in_progress, Toast.LENGTH_LONG).show();
          return;
        }

        signInHelper.startSignIn(activity, RC_SIGN_IN);

      }
    });

    ViewTracker.getInstance(this).track(getWindow().getDecorView());

    // Starts with the spinner hidden and all controls enabled.
    hideLoading();

  }

  @Override
  protected void onStart() {
    super.onStart();

    refreshSignInState(false);
  }
}
