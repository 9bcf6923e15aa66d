/*
 * Hosts the game screen. onCreate builds a GameView for the tile mode passed in the intent extra
 * "GameTilesMode", adds it to the layout, prepares the yes/no dialog overlay and starts the in-app
 * purchase helper. onStart restores the board, score, best score, game state and undo history from
 * that mode's preferences. onPause writes them back, and so does every second banner refresh.
 * Showing the overlay turns the game view's touch listening off, and hiding it turns listening
 * back on.
 */
package app.game;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import ad.banner.BannerAdManager;
import app.ad.meta.AppMetaDataHandler;
import app.ad.meta.BaseAppMetaContext;
import app.config.Base2048AppMetaContext;
import app.config.Base2048Activity;
import app.config.GooglePlayIapHelper;
import app.config.SaveGameHelper;
import app.config.ViewIds;
import app.config.R.anim;
import app.config.R.layout;
import app.schedule.StartupTask;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view.ViewTracker;

public abstract class MainActivityBase extends Base2048Activity implements GooglePlayIapHelper.ResultListener, BannerAdManager.RefreshListener
{
	/**
	 * Created in onCreate and set to null in onDestroy; every game action reaches the model
	 * through its gameModel.
	 */
	GameView gameView;
	Animation fadeInAnimation;

	/**
	 * Tile mode from the intent; it picks both the grid size in GameView and the preferences file
	 * that saveGame and loadGame use.
	 */
	private int gameTilesMode;
	/**
	 * Set in setupDialogFonts and null before that, which is why hideDialog, showDialog and
	 * isDialogShowing check it.
	 */
	private ViewGroup dialogContainer;
	/**
	 * Counts banner refresh events; onRefresh saves the game only when the count is even.
	 */
	private int mSaveCountOnEvent = 0;

	GooglePlayIapHelper adController;
	
	/**
	 * 1 writes a preset board into the mode's preferences on pause; 2 overwrites score and best
	 * score right after loading.
	 */
	public static int debugMode = 0;

	private void setupDialogFonts(Typeface tf) {
		// The views are looked up in the inflated layout, so this must run after setContentView.
		dialogContainer = findViewById(ViewIds.game_dialog_view_container);
		((TextView) findViewById(ViewIds.game_dialog_text_yes)).setTypeface(tf);
		((TextView) findViewById(ViewIds.game_dialog_text_no)).setTypeface(tf);

		TextView dialogText = findViewById(ViewIds.game_dialog_text_main);
		dialogText.setTypeface(tf);
		// Appends a question mark to the text taken from the layout, so each extra call would add
		// one more.
		dialogText.setText(dialogText.getText() + "?");
	}

	private void setTestScore() {
		Toast.makeText(this, "this is for test score and highscore!!!", Toast.LENGTH_SHORT).show();
		gameView.gameModel.score = 999999999;
		gameView.gameModel.highScore = gameView.gameModel.score;
	}

	private void showDialogView() {
		dialogContainer.setVisibility(View.VISIBLE);
		// Clears the touch listener's listening flag while the overlay is up; hideDialogView sets
		// it again.
		gameView.touchListener.listening = false;
	}

	private void hideDialogView() {
		dialogContainer.setVisibility(View.GONE);
		gameView.touchListener.listening = true;
	}

	@Override
	protected boolean hasBannerAdInThisActivity() {
		// No banner is shown while the dialog overlay is visible, even when banners are
		// configured.
		return isAdConfigured() && !isDialogShowing();
	}

	private boolean isAdConfigured() {
		return AppMetaDataHandler.getMeta(getApplicationContext()).isBannerAdEnabled(getApplicationContext());
	}

	private boolean isDialogShowing() {
		return dialogContainer != null && dialogContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling and then finishes explicitly.
		super.onBackPressed();
		finish();
	}

	@Override
	protected boolean isInterstitialEnabled() {
		return true;
	}

	public void onClickDialogViewNo(View w) {
		hideDialog();
	}

	public void onClickDialogViewYes(View w) {
		hideDialog();
		// The overlay is hidden first, then startNewGame pushes the current board onto the undo
		// history and deals two fresh tiles.
		gameView.gameModel.startNewGame();
	}

	private void loadGame() {
		// Queued animations are dropped because the grid is about to be rewritten cell by cell.
		gameView.gameModel.animationQueue.clearAll();

		SharedPreferences prefs = SaveGameHelper.getPrefsForMode(this, gameTilesMode);

		// Each cell is stored under the key "x y", e.g. "2 3" for x 2, y 3.
		int stateFromSave = -1;
		// The loops follow the grid's own size, so only keys inside the current mode's board are
		// read.
		for (int xx = 0; xx < gameView.gameModel.grid.tiles.length; xx++)
			for (int yy = 0; yy < gameView.gameModel.grid.tiles[0].length; yy++)
			{
				// A positive value recreates a tile and 0 empties the cell, while -1 (key missing)
				// leaves the cell as the grid already has it.
				stateFromSave = prefs.getInt(xx + " " + yy, -1);
				if (stateFromSave > 0)
				{
					gameView.gameModel.grid.tiles[xx][yy] = new Tile(xx, yy, stateFromSave);
				} else if (stateFromSave == 0)
				{
					gameView.gameModel.grid.tiles[xx][yy] = null;
				}
			}
		// Missing keys fall back to the in-memory values, so a first launch keeps the freshly
		// started game.
		gameView.gameModel.score = prefs.getLong("score", gameView.gameModel.score);

		// The higher of the "high score temp" and "high score" entries wins, e.g. 1200 and 900
		// gives 1200.
		long savedHighScore = prefs.getLong("high score temp", gameView.gameModel.highScore);
		long loadedHighScore = prefs.getLong("high score", gameView.gameModel.highScore);
		gameView.gameModel.highScore = loadedHighScore > savedHighScore ? loadedHighScore : savedHighScore;

		gameView.gameModel.gameState = prefs.getInt("game state", gameView.gameModel.gameState);
		// Undo history is restored from the same preferences that saveState writes to in saveGame.
		gameView.gameModel.undoHelper.loadState(this, prefs);

		if (debugMode == 2)
			setTestScore();// only for debugging
	}
	
	/**
	 * Run the startup tasks according to the rules defined in
	 * {@link StartupTask}
	 */
	private void runStartupTasks()
	{
		
		// Runs the startup sequence only when StartupTask reports it as pending, with no status
		// view and not interactively.
		if ( StartupTask.isStartupPending() )
		{
			StartupTask.runStartup( this, /*statusView*/null, /*interactive*/false );
		}
		else
		{
			if ( LogUtil.alogfEnabled ) LogUtil.logInfo( "MainActivityBase", "StartupTask has already run startup tasks." );
		}

	}

	private void saveGame() {
		// Uses the same per-mode preferences and keys that loadGame reads.
		SharedPreferences.Editor prefs = SaveGameHelper.getPrefsForMode(this, gameTilesMode).edit();
		Tile[][] tiles = gameView.gameModel.grid.tiles;
		for (int xx = 0; xx < tiles.length; xx++)
			for (int yy = 0; yy < tiles[0].length; yy++)
			{
				if (tiles[xx][yy] != null)
				{
					prefs.putInt(xx + " " + yy, tiles[xx][yy].getValue());
				} else
				{
					// Empty cells are written as 0 so a later load clears them instead of keeping
					// the grid's current tile.
					prefs.putInt(xx + " " + yy, 0);
				}
			}
		prefs.putLong("score", gameView.gameModel.score);
		// Only "high score" is written here; "high score temp" is left untouched.
		prefs.putLong("high score", gameView.gameModel.highScore);

		prefs.putInt("game state", gameView.gameModel.gameState);
		gameView.gameModel.undoHelper.saveState(prefs);

		// apply() writes to disk asynchronously, so saving from onPause does not block the UI
		// thread.
		prefs.apply();
	}

	/**
	 * The "saveForDebug" flag means the preset is written only once; it uses the same "x y" keys
	 * as saveGame, so the next loadGame shows it.
	 */
	private void fillDebugSave() {
		Toast.makeText(this, "this is for test!!!", Toast.LENGTH_LONG).show();
		SharedPreferences prefs = SaveGameHelper.getPrefsForMode(this, gameTilesMode);
		int savedForDebug = prefs.getInt("saveForDebug", -1);
		SharedPreferences.Editor editor = prefs.edit();
		if (savedForDebug == -1)
		{
			editor.putInt("saveForDebug", 1);
			// Every mode from 4x4 up gets the 4x4 block, and the larger modes then add cells; the
			// 3x3 mode gets no cells.
			if (gameTilesMode == SaveGameHelper.tileMode4 || gameTilesMode == SaveGameHelper.tileMode5
					|| gameTilesMode == SaveGameHelper.tileMode6 || gameTilesMode == SaveGameHelper.tileMode8)
			{
				editor.putInt("0 0", 0);
				editor.putInt("1 0", 0);
				editor.putInt("2 0", 0);
				editor.putInt("3 0", 0);

				editor.putInt("0 1", 2);
				editor.putInt("1 1", 0);
				editor.putInt("2 1", 4);
				editor.putInt("3 1", 0);

				editor.putInt("0 2", 0);
				editor.putInt("1 2", 0);
				editor.putInt("2 2", 64);
				editor.putInt("3 2", 64);

				editor.putInt("0 3", 1024);
				editor.putInt("1 3", 512);
				editor.putInt("2 3", 256);
				editor.putInt("3 3", 128);
			}
			if (gameTilesMode == SaveGameHelper.tileMode5 || gameTilesMode == SaveGameHelper.tileMode6)
			{
				// Math.pow returns a double, so each value is cast, e.g. 2^8 becomes the int 256.
				editor.putInt("0 4", (int) Math.pow(2, 8));
				editor.putInt("1 4", (int) Math.pow(2, 9));
				editor.putInt("2 4", (int) Math.pow(2, 10));
				editor.putInt("3 4", (int) Math.pow(2, 11));
				editor.putInt("4 4", (int) Math.pow(2, 12));

				editor.putInt("4 0", (int) Math.pow(2, 13));
				editor.putInt("4 1", (int) Math.pow(2, 14));
				editor.putInt("4 2", (int) Math.pow(2, 15));
				editor.putInt("4 3", (int) Math.pow(2, 16));
			}
			if (gameTilesMode == SaveGameHelper.tileMode8)
			{
				editor.putInt("4 0", (int) Math.pow(2, 1));
				editor.putInt("5 0", (int) Math.pow(2, 2));
				editor.putInt("6 0", (int) Math.pow(2, 3));
				editor.putInt("7 0", (int) Math.pow(2, 4));

				editor.putInt("4 1", (int) Math.pow(2, 5));
				editor.putInt("5 1", (int) Math.pow(2, 6));
				editor.putInt("6 1", (int) Math.pow(2, 7));
				editor.putInt("7 1", (int) Math.pow(2, 8));

				editor.putInt("4 2", (int) Math.pow(2, 9));
				editor.putInt("5 2", (int) Math.pow(2, 10));
				editor.putInt("6 2", (int) Math.pow(2, 11));
				editor.putInt("7 2", (int) Math.pow(2, 12));

				editor.putInt("4 3", (int) Math.pow(2, 13));
				editor.putInt("5 3", (int) Math.pow(2, 14));
			}
			editor.putLong("score", 18100);
			editor.putLong("high score", 18100);
			editor.putLong("undo score", 18100);
			// The game state is copied from the running model rather than taken from the preset.
			editor.putInt("game state", gameView.gameModel.gameState);
			editor.apply();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		runStartupTasks();

		// Falls back to the 4x4 mode when the intent carries no extra.
		gameTilesMode = getIntent().getIntExtra("GameTilesMode", SaveGameHelper.tileMode4);

		Typeface tf = AppUtils.getTypeface(this, "fonts/ClearSans-Bold.ttf");
		// The view is built before the layout is set and is added to the main container after it.
		gameView = new GameView(getBaseContext(), this, gameTilesMode, tf);

		setContentView(layout.activity_main_new);

		// Hands the screen width and height to the shared meta context; the tag string is passed
		// only when debug logging is on.
		int[] screenSize = ViewTracker.getScreenSize(getApplicationContext());
		((Base2048AppMetaContext) BaseAppMetaContext.getInstance(getApplicationContext()))
				.setScreenSize(screenSize[0], screenSize[1], LogUtil.alogdEnabled ? "MainActivityBase.onCreate" : null);

		ViewGroup mainViewContainer = findViewById(ViewIds.main_view_container);
		mainViewContainer.addView(gameView);
		handleBannerAd();

		ViewTracker.getInstance(this).track(this.getWindow().getDecorView());
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), anim.fade_in);
		// setupDialogFonts sets dialogContainer, which hideDialogView needs; the game then starts
		// with the overlay hidden and touch listening on.
		setupDialogFonts(tf);
		hideDialogView();
		// This activity is the helper's listener; onResult passes results on to the base class's
		// remove-ads handling.
		adController = new GooglePlayIapHelper(this);
		adController.setListener(this);
		adController.setupAndQueryState();
	}

	@Override
	protected void onDestroy() {
		if (adController != null)
		{
			// The listener is removed before the helper is disposed.
			adController.removeListener(this);
			adController.dispose(LogUtil.alogdEnabled ? "MainActivityBase's onDestroy()" : null);
		}
		if (gameView != null)
		{
			// The view is released and the field set to null, so later code that uses gameView
			// finds null.
			gameView.release();
			gameView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed, and the four direction keys map to the model's direction
		// table: 0 up, 1 right, 2 down, 3 left. Any other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			gameView.gameModel.moveInDirection(2);
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			gameView.gameModel.moveInDirection(0);
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			gameView.gameModel.moveInDirection(3);
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			gameView.gameModel.moveInDirection(1);
		else
			return super.onKeyDown(keyCode, event);// Defer to superclass
		return true;
	}

	@Override
	protected void onPause() {
		// Saves before the base onPause runs.
		saveGame();
		BannerAdManager bannerAdManager = BaseAppMetaContext.getInstance(getApplicationContext()).getBannerAdManager();
		if (bannerAdManager != null)
		{
			// Detaching the listener stops refresh-driven saves while paused; onResume attaches it
			// again.
			bannerAdManager.setRefreshListener(null);
		}

		// Runs after saveGame, so on first use the preset replaces the keys that were just saved.
		if (debugMode == 1)
			fillDebugSave();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BannerAdManager bannerAdManager = BaseAppMetaContext.getInstance(getApplicationContext()).getBannerAdManager();
		if (bannerAdManager != null)
		{
			bannerAdManager.setRefreshListener(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	public void hideDialog() {
		if (dialogContainer != null)
			hideDialogView();
		// The banner view is made visible again whether or not the container exists.
		showAdView();
	}

	public void showDialog() {
		if (dialogContainer != null)
			showDialogView();
	}

	private void showAdView() {
		if (isAdConfigured())
		{
			View adView = findViewById(getAdViewId());
			if (adView != null)
			{
				adView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Counts 1, 2, 3, 4 lead to saves on 2 and 4 only.
		mSaveCountOnEvent += 1; // Save the game on every second banner ad event.
		if (LogUtil.alogdEnabled)
		{
			LogUtil.logInfo("MainActivityBase",
				"onBannerAdRefreshTaskTouch(), mSaveCountOnEvent%2 - " + (mSaveCountOnEvent % 2) + ", " + ((mSaveCountOnEvent % 2) == 0 ? "" : "NOT") + " to save the game.");

		}
		if ((mSaveCountOnEvent % 2) == 0)
			saveGame();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart restores the board every time the activity becomes visible, not just
		// when it is created.
		loadGame();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResult() {
		// Purchase results are handed to the base class's remove-ads state handling.
		super.onIapRemoveAdsStateChange();
	}
}
