/*
 * Base for the menu screen. A ViewFlipper shows one page per tile mode, in the same order as
 * gameModeValues, and the displayed child index picks the mode for starting a game, submitting a
 * leaderboard score and saving the selection in onStop. Pages change through the arrow buttons or
 * through a horizontal fling, which a GestureDetector picks up from every touch. onCreate also
 * sets up GpsWrapper and the remove-ads billing helper, and onStart asks for an interstitial
 * unless this activity was already current. Subclasses supply buildStartIntent to point the game
 * intent at their game activity.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.ad.meta.BaseAppMetaContext;
import app.config.Base2048Activity;
import app.config.Common2048Utils;
import app.config.DrawableRes;
import app.config.GooglePlayIapHelper;
import app.config.SaveGameHelper;
import app.config.StringResources;
import app.config.ViewIds;
import app.config.R.anim;
import app.config.R.layout;
import app.obnotec.GpsWrapper;
import app.image.BitmapLoader;
import app.meta.ProjectRegistry;
import app.resources.StringIds;
import app.schedule.RatingDialog;
import app.schedule.StartupTask;
import app.util.AppUtils;
import app.util.DialogUtil;
import app.util.FlurryLogger;
import app.util.LogUtil;
import app.util.MiscUtil;
import app.view.ViewTracker;

public abstract class MenuActivityBase extends Base2048Activity implements
        GestureDetector.OnGestureListener {

    private ViewFlipper gameModeFlipper;
    private GestureDetector gestureDetector;
    private Animation pushLeftInAnim;
    private Animation pushLeftOutAnim;
    private Animation pushRightInAnim;
    private Animation pushRightOutAnim;
    /**
     * Always true in this class, so the arrow buttons and flings wrap from the last page to the
     * first and back.
     */
    private boolean loopEnabled = true;
    /**
     * Entry i must describe the i-th page added in setupGameModes, because getDisplayedChild is
     * used directly as an index into this array.
     */
    private int[] gameModeValues = new int[]{
            SaveGameHelper.tileMode3,
            SaveGameHelper.tileMode4,
            SaveGameHelper.tileMode5,
            SaveGameHelper.tileMode6,
            SaveGameHelper.tileMode8,
    };

    GpsWrapper gamesClient;
    GooglePlayIapHelper iapHelper;

    /**
     * Receives an intent that already holds the GameTilesMode extra. startGame ignores the
     * returned value, so the target must be set on the given intent.
     */
    protected abstract Intent buildStartIntent(Intent initIntent);

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (LogUtil.alogdEnabled)
            LogUtil.logDebug("MenuActivityBase", "onActivityResult - request:" + requestCode);

        // Only 9001, the request code used by onClickLeaderboard, is forwarded to GpsWrapper.
        switch (requestCode) {
            case 9001:
                gamesClient.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Projects with tag 24 get a plain confirm dialog; all others go through MiscUtil with
        // FinishActivityTask as the finishing step.
        if (ProjectRegistry.isProjectTag24(getApplicationContext())) {
            DialogUtil.exitConfirmDialog(this, new CancelClickListener(this)).show();
        } else
            MiscUtil.showExitDialogOrPromo(this, new FinishActivityTask(this));
    }

    // Lets FinishActivityTask fall through to the default back handling.
    void superOnBackPressed() {
        super.onBackPressed();
    }

    public void onClickGoLeft(View view) {
        // At the first page the move is blocked only when looping is off; otherwise showPrevious
        // wraps to the last page.
        if (isFirstPage(gameModeFlipper.getDisplayedChild())) {
            if (!loopEnabled)
                return;
        }
        // Uses the same animation pair as a rightward fling in onFling.
        gameModeFlipper.setInAnimation(pushRightInAnim);
        gameModeFlipper.setOutAnimation(pushRightOutAnim);
        gameModeFlipper.showPrevious();
    }

    public void onClickGoRight(View view) {
        if (isLastPage(gameModeFlipper.getDisplayedChild())) {
            if (!loopEnabled)
                return;
        }
        gameModeFlipper.setInAnimation(pushLeftInAnim);
        gameModeFlipper.setOutAnimation(pushLeftOutAnim);
        gameModeFlipper.showNext();
    }

    public void onClickHelp(View view) {
        Common2048Utils.openHelpPage(this);
    }

    public void onClickLeaderboard(View view) {
        // The score for the displayed mode is submitted with request code 9001, which
        // onActivityResult forwards to GpsWrapper.
        Common2048Utils.submitScore(gamesClient, this,
                gameModeValues[gameModeFlipper.getDisplayedChild()],
                9001);
    }

    public void onClickSettings(View view) {
        Common2048Utils.openSettingsPage(this);
    }

    public void onClickStartGame(View view) {
        startGame(gameModeValues[gameModeFlipper.getDisplayedChild()]);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Context context = getApplicationContext();
        super.onCreate(savedInstanceState);
        // The title and fullscreen flags are set before setContentView, because
        // requestWindowFeature must come before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On devices flagged by AppUtils.isSonyOrXperiaDevice, an ArrayIndexOutOfBoundsException
        // thrown while setting the layout is caught. The user sees a toast and a dialog whose
        // button uses ExitClickListener. If even that fails, the activity finishes and the process
        // exits.
        if (!AppUtils.isSonyOrXperiaDevice(context)) {
            setContentView(layout.activity_menu);
        } else {
            try {
                setContentView(layout.activity_menu);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                LogUtil.logError("MenuActivityBase", e.getLocalizedMessage());
                try {
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    DialogUtil.createDialogWithButtons(this,
                            getString(StringIds.change_device_for_strange_error),
                            -1, -1, new ExitClickListener(this), false).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    FlurryLogger.logException(context, "18052413", e2);
                    finish();
                    System.exit(0);
                }
                FlurryLogger.logException(context, "18052405", e);
            }
        }

        // Must follow setContentView, because it looks up the flipper in the inflated layout.
        setupGameModes(context, false);
        // This activity is the listener, and onTouchEvent feeds the detector every touch.
        gestureDetector = new GestureDetector(context, this);
        pushLeftInAnim = AnimationUtils.loadAnimation(this, anim.push_left_in);
        pushLeftOutAnim = AnimationUtils.loadAnimation(this, anim.push_left_out);
        pushRightInAnim = AnimationUtils.loadAnimation(this, anim.push_right_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(this, anim.push_right_out);

        // The same font file that Common2048Utils.preloadAssets loads; each button's text is drawn
        // with it.
        Typeface fontAwesome = AppUtils.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        ((Button) findViewById(ViewIds.menu_btn_start)).setTypeface(fontAwesome);
        ((Button) findViewById(ViewIds.menu_btn_leaderboard)).setTypeface(fontAwesome);
        ((Button) findViewById(ViewIds.menu_btn_settings)).setTypeface(fontAwesome);
        ((Button) findViewById(ViewIds.menu_btn_help)).setTypeface(fontAwesome);
        ((Button) findViewById(ViewIds.menu_grid_type_left)).setTypeface(fontAwesome);
        ((Button) findViewById(ViewIds.menu_grid_type_right)).setTypeface(fontAwesome);

        // The onStart and onDestroy calls for the wrapper are made from this activity's onStart
        // and onStop.
        gamesClient = new GpsWrapper(this);
        gamesClient.onCreate();
        RatingDialog.showRatingIfNeeded(this, 4, 4, 8, 1, true);
        StartupTask.initSettings(context);
        ViewTracker.getInstance(context).track(getWindow().getDecorView());

        // IAP
        iapHelper = new GooglePlayIapHelper(this);
        // Billing setup and the state query run asynchronously; the helper is disposed in
        // onDestroy.
        iapHelper.setupAndQueryState();
    }

    @Override
    protected void onDestroy() {
        // Only the reference is dropped here; GpsWrapper.onDestroy was already called from onStop.
        if (gamesClient != null)
            gamesClient = null;

        if (iapHelper != null)
            iapHelper.dispose(LogUtil.alogdEnabled ? "MenuActivityBase's onDestroy()" : null);

        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true for the down event keeps the rest of the touch stream coming to
        // onTouchEvent, which the detector needs in order to see a fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // The flipper is looked up again if the field is still null.
        if (gameModeFlipper == null) {
            gameModeFlipper = findViewById(ViewIds.viewflipper_game_mode);
        }

        // Only horizontal travel above 80 pixels counts, and vertical travel is ignored. For
        // example, moving from x=100 to x=200 is +100, so the previous page is shown.
        if (e1 != null && e2 != null) {
            if (e2.getX() - e1.getX() > 80) { // Left
                if (isFirstPage(gameModeFlipper.getDisplayedChild())) {
                    if (!loopEnabled)
                        return true;
                }
                gameModeFlipper.setInAnimation(pushRightInAnim);
                gameModeFlipper.setOutAnimation(pushRightOutAnim);
                gameModeFlipper.showPrevious();
            } else if (e2.getX() - e1.getX() < -80) { // Right
                if (isLastPage(gameModeFlipper.getDisplayedChild())) {
                    if (!loopEnabled)
                        return true;
                }
                gameModeFlipper.setInAnimation(pushLeftInAnim);
                gameModeFlipper.setOutAnimation(pushLeftOutAnim);
                gameModeFlipper.showNext();
            }
        }
        // Always reports the fling as consumed, even when no page changed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    protected void onStart() {
        final Context context = getApplicationContext();
        super.onStart();
        gamesClient.onStart(this);

        BaseAppMetaContext adsManager = BaseAppMetaContext.getInstance(context);
        // When the ad manager reports that this activity was already current, no interstitial is
        // requested on this start.
        boolean isPreviousSame = adsManager.isCurrentActivity(this);
        if (LogUtil.alogdEnabled)
            LogUtil.logInfo("MenuActivityBase", "onStart, isPreviousActivityTheSameAsThis ("
                    + getClass().getSimpleName() + ") - " + isPreviousSame
                    + (isPreviousSame ? ", will NOT call showNormalAd!" : ""));
        boolean countTimeInterval = true;
        if (!isPreviousSame)
            adsManager.getTrackerManager()
                    .showInterstitialAd(this, 3, countTimeInterval,
                            LogUtil.alogdEnabled ? "MenuActivityBase.onStart" : null);
    }

    @Override
    protected void onStop() {
        gamesClient.onDestroy();
        // Saves the displayed mode, so the next onCreate restores this page and
        // getLeaderboardId(-1) reads it.
        SaveGameHelper.setSelectedTileMode(this, gameModeValues[gameModeFlipper.getDisplayedChild()]);
        super.onStop();
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the gesture detector, and its result is
        // returned unchanged.
        return gestureDetector.onTouchEvent(event);
    }

    private void startGame(int gameMode) {
        Intent intent = new Intent();
        intent.putExtra("GameTilesMode", gameMode);
        buildStartIntent(intent);
        startActivity(intent);
    }

    private boolean isFirstPage(int pageIndex) {
        return pageIndex == 0;
    }

    private boolean isLastPage(int pageIndex) {
        // Depends on the flipper's current child count, which setupGameModes sets to five pages.
        return pageIndex == gameModeFlipper.getChildCount() - 1;
    }

    @Override
    protected boolean isInterstitialEnabled() {
        // Overrides the true in Base2048Activity; onStart still calls showInterstitialAd directly.
        return false;
    }

    @Override
    protected boolean isBannerKeptOnDestroy() {
        return true;
    }

    private int indexOfGameMode(int gameMode) {
        for (int i = 0; i < gameModeValues.length; i++)
            if (gameModeValues[i] == gameMode)
                return i;
        // An unknown saved mode falls back to index 1, the tileMode4 page.
        return 1;
    }

    private void setupGameModes(Context context, boolean isInDebugMode) {
        LayoutInflater inflater = LayoutInflater.from(context);
        gameModeFlipper = findViewById(ViewIds.viewflipper_game_mode);

        // Pages are appended in the order of gameModeValues; changing one list without the other
        // sends the wrong mode to startGame and the leaderboard.
        gameModeFlipper.addView(createGameModeView(context, inflater,
                layout.flipper_game_mode_template, DrawableRes.grid_33,
                StringResources.menu_tile_mode_3));
        gameModeFlipper.addView(createGameModeView(context, inflater,
                layout.flipper_game_mode_template, DrawableRes.grid_44,
                StringResources.menu_tile_mode_4));
        gameModeFlipper.addView(createGameModeView(context, inflater,
                layout.flipper_game_mode_template, DrawableRes.grid_55,
                StringResources.menu_tile_mode_5));
        gameModeFlipper.addView(createGameModeView(context, inflater,
                layout.flipper_game_mode_template, DrawableRes.grid_66,
                StringResources.menu_tile_mode_6));
        gameModeFlipper.addView(createGameModeView(context, inflater,
                layout.flipper_game_mode_template, DrawableRes.grid_88,
                StringResources.menu_tile_mode_8));

        // No automatic flipping, so pages change only through the buttons and flings.
        gameModeFlipper.setAutoStart(false);

        int defaultGameModeToDisplay = SaveGameHelper.getSelectedTileMode(context);
        // The saved mode picks the first page shown.
        gameModeFlipper.setDisplayedChild(indexOfGameMode(defaultGameModeToDisplay));

        if (isInDebugMode)
            ViewTracker.getInstance(context).track(gameModeFlipper);
    }

    private ViewGroup createGameModeView(Context context, LayoutInflater inflater, int layoutId,
                                         int imageId,
                                         int nameId) {
        // Inflated without a parent, so the template root's layout parameters are not applied; the
        // flipper supplies its own when the view is added.
        ViewGroup layout = (ViewGroup) inflater.inflate(layoutId, null);
        ImageView gridImg = layout
                .findViewById(ViewIds.game_mode_img);
        // Each page's grid image is decoded through BitmapLoader on every onCreate.
        gridImg.setImageBitmap(BitmapLoader.loadBitmap(this, imageId));
        TextView gridName = layout
                .findViewById(ViewIds.game_mode_text);
        gridName.setText(context.getString(nameId));
        return layout;
    }

}
