package app.game;

import android.app.AlertDialog;
import android.os.CountDownTimer;
import app.util.MiscUtil;

/**
 * Rewrites the dialog message on every tick with the time left. countdownInterval is the total
 * duration and interval is the tick length.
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

    UndoCountdownTimer(GameTouchListener touchListener, long countdownInterval, long interval, AlertDialog dialog, String prefix, String suffix) {
        super(countdownInterval, interval);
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
