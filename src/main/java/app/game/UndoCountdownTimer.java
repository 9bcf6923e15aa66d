package app.game;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import app.util.MiscUtil;

/**
 * Rewrites the dialog message on every tick with the time left. millisInFuture is the total
 * duration and tickMillis is the tick length.
 */
class UndoCountdownTimer extends CountDownTimer {
    @Override
    public void onFinish() {
        // CountDownTimer does not tick at zero, so the final text showing 0 is set here.
        String text = prefix + MiscUtil.formatDuration(0L) + suffix;
        dialog.setMessage(text);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String text = prefix + MiscUtil.formatDuration(millisUntilFinished) + suffix;
        dialog.setMessage(text);
    }

    UndoCountdownTimer(GameTouchListener touchListener, long millisInFuture, long tickMillis, AlertDialog dialog, String prefix, String suffix) {
        super(millisInFuture, tickMillis);
        this.owner = touchListener;
        this.dialog = dialog;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    final GameTouchListener owner;
    final AlertDialog dialog;
    final String prefix;
    final String suffix;
}
