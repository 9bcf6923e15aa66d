/*
 * Turns raw touch events on the game board into swipe moves and button taps. ACTION_DOWN records
 * the press point and highlights the button under it. ACTION_MOVE compares per-event and
 * accumulated deltas against thresholds and calls moveInDirection, and a product of primes records
 * which directions have fired. If no swipe fired, ACTION_UP sends the tap to the first target
 * whose box holds the touch, then clears the highlights. The view's pressed flags are shared state
 * that this class sets, clears and redraws, and rewarded undo runs through showUndoAdDialog,
 * WatchAdClickListener and UndoCountdownTimer.
 */
package app.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import app.config.Common2048Utils;
import app.config.SaveGameHelper;
import app.util.AppOpenSettings;
import app.util.DialogUtil;
import app.util.IntentUtil;
import app.util.LogUtil;
import app.util.MiscUtil;

class GameTouchListener implements View.OnTouchListener {
    
    /**
     * Both the press point and the current point must lie in the share box, and drift may not
     * exceed SHARE_RADIUS_SQ. A drag that passes through the area is therefore not a tap.
     */
    private boolean isInShareArea() {
        return distanceSquared() <= GameView.SHARE_RADIUS_SQ
            && isBetween(GameView.SHARE_MIN_X, touchX, GameView.SHARE_MAX_X)
            && isBetween(GameView.SHARE_MIN_Y, touchY, GameView.SHARE_MAX_Y)
            && isBetween(GameView.SHARE_MIN_X, downX, GameView.SHARE_MAX_X)
            && isBetween(GameView.SHARE_MIN_Y, downY, GameView.SHARE_MAX_Y);
    }

    /**
     * Same test as the share area, against the rate box and RATE_RADIUS_SQ: both the press point
     * and the current point must be inside, and drift is bounded.
     */
    private boolean isInRateArea() {
        return distanceSquared() <= GameView.RATE_RADIUS_SQ
            && isBetween(GameView.RATE_MIN_X, touchX, GameView.RATE_MAX_X)
            && isBetween(GameView.RATE_MIN_Y, touchY, GameView.RATE_MAX_Y)
            && isBetween(GameView.RATE_MIN_X, downX, GameView.RATE_MAX_X)
            && isBetween(GameView.RATE_MIN_Y, downY, GameView.RATE_MAX_Y);
    }

    GameTouchListener(GameView board) {
        this.board = board;
        settingsAreaEnabled = false;
    }

    /**
     * While a game runs, this button opens the layout's restart dialog; after game over the same
     * button starts a new game.
     */
    private void newGame() {
        {
            if (!board.gameModel.isGameOver())
                board.gameModel.activity.showDialog();
            else
                board.gameModel.startNewGame();
        }
        board.newGamePressed = false;
        board.invalidate();
    }

    private void keepGoing() {
        board.gameModel.onLimitReached();
    }

    /**
     * Compares squared drift with buttonRadius squared times how_much. With radius 40 and how_much
     * 2, the limit is 3200, which is about 56.6 pixels of drift.
     */
    private boolean isWithinRadius(int how_much) {
        return distanceSquared() <= (board.buttonRadius * board.buttonRadius)
            * how_much;
    }

    /**
     * Resets every pressed flag and redraws only if at least one was set, so a release with
     * nothing highlighted costs no redraw.
     */
    private void clearHighlights() {
        boolean invalidate = false;

        if (board.newGamePressed) {
            board.newGamePressed = false;
            invalidate = true;
        }

        if (board.undoPressed) {
            board.undoPressed = false;
            invalidate = true;
        }

        if (board.undoTimePressed) {
            board.undoTimePressed = false;
            invalidate = true;
        }

        if (board.ratePressed) {
            board.ratePressed = false;
            invalidate = true;
        }

        if (board.sharePressed) {
            board.sharePressed = false;
            invalidate = true;
        }

        if (invalidate) {
            board.invalidate();
        }
    }

    private boolean isBetween(float min, float value, float max) {
        return min <= value && value <= max;
    }

    /**
     * The button's hit box is a square from (min_x, min_y) with side buttonRadius. Only the
     * current point is tested against it, and isWithinRadius(1) bounds the drift from the press
     * point.
     */
    private boolean isOnButton(int min_x, int min_y) {
        return isWithinRadius(1)
            && isBetween(min_x, touchX, min_x + board.buttonRadius)
            && isBetween(min_y, touchY, min_y + board.buttonRadius);
    }

    /**
     * Squared distance from downX/downY to the current point, which avoids a square root. Swipe
     * handling moves downX/downY, so after a reversal or a fired move this measures from that
     * point.
     */
    private float distanceSquared() {
        return (touchX - downX) * (touchX - downX) + (touchY - downY)
            * (touchY - downY);
    }

    /**
     * Hides the host dialog and clears the undo highlight before reverting. The board is redrawn
     * here only when revertUndo returns false.
     */
    private void undoMove() {
        board.hostActivity.hideDialog();
        board.undoPressed = false;
        if (!board.gameModel.revertUndo())
            board.invalidate();
    }

    /**
     * With reward time left, the message is prefix, formatted time and suffix, and a countdown
     * rewrites it. With none, the dialog offers a rewarded video. In both cases
     * WatchAdClickListener handles the click.
     */
    private void showUndoAdDialog() {
        board.undoTimePressed = false;
        board.invalidate();
        String dialogMessage;
        int title;
        long time = board.gameModel.undoHelper.getRewardRemaining();
        String prefix;
        String suffix;

        long remainingTime;
        if (time > 0) {
            title = app.config.StringResources.extend_extra_undo_time_title;
            prefix = board.hostActivity.getString(app.config.StringResources.show_remaining_time_extra_undo);
            suffix = board.hostActivity.getString(app.config.StringResources.extend_extra_undo_time);
            dialogMessage = prefix + MiscUtil.formatDuration(time)
                + suffix;
            remainingTime = time;
        } else {
            title = app.config.StringResources.want_more_undo;
            dialogMessage = board.hostActivity.getString(app.config.StringResources.rewarded_video_ad_for_undo);
            remainingTime = 0;
            prefix = null;
            suffix = null;
        }

        AlertDialog dialog = DialogUtil.buildDialogWithResTitle(board.hostActivity, null, dialogMessage, title, new WatchAdClickListener(this, board.hostActivity), null, false);

        dialog.show();
        // The timer starts only after show, so it rewrites a visible dialog. prefix and suffix are
        // null in the no-time branch, which never reaches the timer.
        if (remainingTime > 0) {
            new UndoCountdownTimer(this, remainingTime, 1000, dialog, prefix, suffix).start();
        }
    }

    private void showOptions() {
        Common2048Utils.openSettingsPage(board.hostActivity);
    }

    /**
     * Opens the market page for the activity's own package name, then clears the rate highlight
     * and redraws.
     */
    private void openAppPage() {
        Activity activity = board.gameModel.activity;
        IntentUtil.openMarketByPackageName(activity,
                1, activity.getPackageName());
        AppOpenSettings.countAppRated(activity);
        board.ratePressed = false;
        board.invalidate();
    }

    private void shareScore() {
        // The share reads the stored best, which otherwise is stored only when the game is left.
        SaveGameHelper.saveHighScore(null, board.context, board.gameModel.highScore, false, null, board.gameModel.gameMode);
        Common2048Utils.shareScore(board.gameModel.activity, board.context, board, board.gameModel.gameMode);
        board.sharePressed = false;
        board.invalidate();
    }

    // / Handle touch/mouse input.
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While listening is false, every event is consumed without touching any gesture state or
        // highlight.
        if (!listening) {
            if (LogUtil.alogdEnabled)
                LogUtil.logInfoDefault("InputListener",
                    "InputListener's onTouch(), mListenInput is FALSE, return. ");
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

            // Every tracking value restarts from the press point (down, last, both totals and
            // gestureHandled), so no state carries over from the previous gesture.
            touchX = event.getX();
            touchY = event.getY();
            downX = touchX;
            downY = touchY;
            lastX = touchX;
            lastY = touchY;
            totalDx = totalDy = 0;
            gestureHandled = false;
            // A touch that starts on new game, undo, the rate area or the share area never moves tiles.
            // The undo-time button is not in this set, so a drag from it can still swipe.
            startsOnButton = isOnButton(board.leftButtonX, board.topButtonY)
                || isOnButton(board.undoButtonX, board.topButtonY)
                || isInRateArea() || isInShareArea();

            // At most one highlight is set, in this order of precedence. The undo-time button can
            // be highlighted even though it does not block swipes.
            if (isOnButton(board.leftButtonX, board.topButtonY)) {
                board.newGamePressed = true;
                board.invalidate();
            } else if (isOnButton(board.undoButtonX, board.topButtonY)) {
                board.undoPressed = true;
                board.invalidate();
            } else if (isOnButton(board.leftButtonX, board.bottomButtonY)) {
                board.undoTimePressed = true;
                board.invalidate();
            } else if (isInRateArea()) {
                board.ratePressed = true;
                board.invalidate();
            } else if (isInShareArea()) {
                board.sharePressed = true;
                board.invalidate();
            }

            return true;
        case MotionEvent.ACTION_MOVE:

            touchX = event.getX();
            touchY = event.getY();
            // When the board cannot move, or the touch began on a button, only the last point
            // advances, so the next deltas stay per-event.
            if (!board.gameModel.canMove() || startsOnButton) {
                lastX = touchX;
                lastY = touchY;
                return true;
            }

            boolean fired = false;

            float dx = touchX - lastX;
            // Reversal test: |totalDx + dx| is less than |totalDx| + |dx| only when dx has the
            // opposite sign to totalDx. With totalDx 40 and dx -15, 25 < 55 and |dx| > 10, so the
            // press point moves here, the total restarts at dx and firedPrimes falls back to
            // lastFactor.
            if ((Math.abs(totalDx + dx) < Math.abs(totalDx) + Math.abs(dx))
                && Math.abs(dx) > 10 && Math.abs(touchX - downX) > 0) {
                // We are horizontal now, not the other direction!
                downX = touchX;
                downY = touchY;
                totalDx = dx;
                firedPrimes = lastFactor;
            }
            // A zero total, as at the start of a gesture, takes the current delta so the next
            // reversal test has a sign to compare against.
            if (totalDx == 0) {
                totalDx = dx;
            }

            float dy = touchY - lastY;

            if ((Math.abs(totalDy + dy) < Math.abs(totalDy) + Math.abs(dy))
                && Math.abs(dy) > 10 && Math.abs(touchY - downY) > 0) {
                // We are vertical now, not the other direction!
                downX = touchX;
                downY = touchY;
                totalDy = dy;
                firedPrimes = lastFactor;
            }
            if (totalDy == 0) {
                totalDy = dy;
            }
            // minStep applies to one event's delta when that axis dominates, and minTravel applies
            // to the total travel from downX/downY whichever axis dominates. So dy 30 with dx 12
            // fires down, and dy 5 fires down once the finger is 260 below downY.
            final float minStep = 25;
            final float minTravel = 250.0f;
            // Moves fire only while gestureHandled is false, and only ACTION_DOWN resets it, so
            // within one touch sequence only a single move event can fire.
            if (distanceSquared() > 0 && gestureHandled == false) {

                // firedPrimes is a product of primes: 2 down, 3 up, 5 right, 7 left. A direction is
                // blocked once its prime divides firedPrimes. Screen y grows downward, so positive dy
                // is direction 2; up is 0, right 1, left 3.
                if (((dy >= minStep && Math.abs(dy) >= Math.abs(dx))
                    || touchY - downY >= minTravel) && firedPrimes % 2 != 0) {
                    firedPrimes = firedPrimes * 2;
                    lastFactor = 2;
                    board.gameModel.moveInDirection(2);
                    fired = true;
                } else if (((dy <= -minStep && Math.abs(dy) >= Math.abs(dx)) || touchY
                    - downY <= -minTravel)) {
                    if (firedPrimes % 3 == 0)
                        ;
                    else {
                        firedPrimes = firedPrimes * 3;
                        lastFactor = 3;
                        board.gameModel.moveInDirection(0);
                        fired = true;
                    }
                }
                // This is checked independently of the vertical block, so one event can fire both
                // a vertical and a horizontal move. E.g. down and right together leave firedPrimes at
                // 10.
                if (((dx >= minStep && Math.abs(dx) >= Math.abs(dy)) || touchX
                    - downX >= minTravel) && firedPrimes % 5 != 0) {
                    firedPrimes = firedPrimes * 5;
                    lastFactor = 5;
                    board.gameModel.moveInDirection(1);
                    fired = true;
                } else if (((dx <= -minStep && Math.abs(dx) >= Math.abs(dy)) || touchX
                    - downX <= -minTravel)) {
                    if (firedPrimes % 7 == 0)
                        ;
                    else {
                        firedPrimes = firedPrimes * 7;
                        lastFactor = 7;
                        board.gameModel.moveInDirection(3);
                        fired = true;
                    }
                }

                // After a fire, the press point jumps to the current point, so minTravel and
                // distanceSquared restart here. gestureHandled also stops ACTION_UP from treating
                // the release as a button tap.
                if (fired) {
                    gestureHandled = true;
                    downX = touchX;
                    downY = touchY;
                }
            }

            // The last point always advances, so dx and dy on the next event are per-event deltas.
            lastX = touchX;
            lastY = touchY;
            return true;
        case MotionEvent.ACTION_UP:
            touchX = event.getX();
            touchY = event.getY();
            // Resetting both prime values on release means the next gesture starts with no
            // direction blocked.
            lastFactor = firedPrimes = 1;

            if (!gestureHandled) {
                // Targets are tested in this order against the release point, with drift from the
                // press point bounded by each target's radius test. Only the first match runs.
                if (isOnButton(board.leftButtonX, board.topButtonY))
                    newGame();
                else if (isOnButton(board.undoButtonX, board.topButtonY))
                    undoMove();
                else if (isOnButton(board.leftButtonX, board.bottomButtonY)) {
                    // The undo-time button opens the ad dialog only when undo is not currently
                    // allowed. Otherwise the tap only clears its highlight.
                    if (!board.gameModel.isUndoAllowed()) {
                        showUndoAdDialog();
                    }
                } else if (settingsAreaEnabled
                    && distanceSquared() <= GameView.SETTINGS_RADIUS_SQ
                    && isBetween(GameView.SETTINGS_MIN_X, touchX,
                    GameView.SETTINGS_MAX_X)
                    && isBetween(GameView.SETTINGS_MIN_Y, touchY,
                    GameView.SETTINGS_MAX_Y)
                    && isBetween(GameView.SETTINGS_MIN_X, downX,
                    GameView.SETTINGS_MAX_X)
                    && isBetween(GameView.SETTINGS_MIN_Y, downY,
                    GameView.SETTINGS_MAX_Y)) {
                    showOptions();
                } else if (board.gameModel.isOddMilestone() && board.gameModel.isPlaying()
                    && isWithinRadius(2)
                    && isBetween(board.keepGoingMinX, touchX, board.keepGoingMaxX)
                    && isBetween(board.keepGoingMinY, touchY, board.keepGoingMaxY)) {
                    // The keep-going area allows drift up to twice the squared button
                    // radius.
                    keepGoing();
                } else if (isInRateArea()) {
                    openAppPage();
                } else if (isInShareArea()) {
                    shareScore();
                }
            }

            // Highlights are cleared on every release, whether a swipe fired, a tap was handled or
            // neither.
            clearHighlights();
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture resets the prime state and highlights but sends no tap.
            lastFactor = firedPrimes = 1;
            clearHighlights();
            return true;
        }
        return true;
    }


    private float lastY;

    private float lastX;

    private float touchX;

    private float touchY;

    private float downX;

    private float downY;

    final GameView board;

    /**
     * Package-visible; while it is false, onTouch consumes every event unprocessed.
     */
    boolean listening = true;

    private boolean settingsAreaEnabled;

    private float totalDy;

    private float totalDx;

    /**
     * Product of the primes of the directions fired since the last release or reversal; 1 means
     * none has fired.
     */
    private int firedPrimes = 1;

    /**
     * Prime of the last fired direction; a reversal resets firedPrimes to it.
     */
    private int lastFactor = 1;

    /**
     * Set when a move fires; it blocks further moves and the tap handling on release until the
     * next ACTION_DOWN.
     */
    private boolean gestureHandled = false;

    /**
     * Fixed at ACTION_DOWN; when true, ACTION_MOVE never fires a move for the rest of the gesture.
     */
    private boolean startsOnButton = false;
}
