/*
 * Lays out and draws the game screen for the GameModel it creates. onSizeChanged derives every
 * size from the view's width and height, including the hit areas the touch listener reads. onDraw
 * copies a cached background bitmap, advances the model's animation queue by the real time since
 * the last frame, paints scores, buttons, tiles and the end overlay, and invalidates itself while
 * the queue reports changes. refreshState restarts the animation clock after a move, and release()
 * detaches the listener and frees the bitmap.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ad.meta.BaseAppMetaContext;
import app.config.Base2048AppMetaContext;
import app.config.Common2048Utils;
import app.config.DrawableRes;
import app.config.SaveGameHelper;
import app.config.StringResources;
import app.util.AppUtils;
import app.util.LogUtil;

/**
 * The game screen: header, score and best, the buttons, the board with its tiles and animations,
 * and the win and game-over overlays. Rows from the top: header and scores, the new game and undo
 * buttons, the board, then the undo-time, share and rate buttons.
 */
class GameView extends View {
	// Hit areas read by GameTouchListener, set in onSizeChanged. SETTINGS is an area that the
	// listener keeps switched off.
	static int SHARE_MIN_X, SHARE_MAX_X, SHARE_MIN_Y, SHARE_MAX_Y, SHARE_RADIUS_SQ;
	static int RATE_MIN_X, RATE_MAX_X, RATE_MIN_Y, RATE_MAX_Y, RATE_RADIUS_SQ;
	static int SETTINGS_MIN_X, SETTINGS_MAX_X, SETTINGS_MIN_Y, SETTINGS_MAX_Y, SETTINGS_RADIUS_SQ;

	final Context context;
	final MainActivityBase hostActivity;
	final GameModel gameModel;
	final GameTouchListener touchListener;

	/** Set when the board background must be painted again. */
	boolean needsRedraw = true;
	/** Lights up the undo button after a reward, until the next move. */
	boolean showUndoOverlay;
	/**
	 * Only read here by onDraw, to pick the pressed drawable for each button.
	 */
	boolean newGamePressed, undoPressed, undoTimePressed, ratePressed, sharePressed;

	/** Side of the square buttons. (leftButtonX, topButtonY) is new game, (undoButtonX,
	 * topButtonY) undo, (leftButtonX, bottomButtonY) the undo-time button below the board. */
	int buttonRadius;
	int leftButtonX, undoButtonX, topButtonY, bottomButtonY;
	/** The keep-playing button of the win overlay. */
	int keepGoingMinX, keepGoingMaxX, keepGoingMinY, keepGoingMaxY;

	/**
	 * cellSize includes the gap: each cell and tile is inset by gap on all sides, and the board
	 * frame reaches gap beyond the cells.
	 */
	private int cellSize, gap, boardLeft, boardTop, scoreLeft, bestLeft, boxWidth;
	/**
	 * Nanosecond time of the previous frame. refreshState resets it so that the idle time before a
	 * move is not fed into new animations.
	 */
	private long lastFrameTime = System.nanoTime();
	/**
	 * Full-view bitmap of the board, the empty cells and the header. It is allocated in
	 * onSizeChanged and repainted only when needsRedraw is set.
	 */
	private Bitmap background;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Drawable boxDrawable, boxPressedDrawable, cellDrawable, fadeDrawable, lightDrawable, countDrawable,
			countDrawable2, countOnDrawable;

	GameView(Context context, MainActivityBase activity, int gameTilesMode, Typeface tf) {
		super(context);
		this.context = context;
		hostActivity = activity;
		textPaint.setTypeface(tf);
		textPaint.setTextAlign(Paint.Align.CENTER);
		iconPaint.setTypeface(AppUtils.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
		iconPaint.setTextAlign(Paint.Align.CENTER);
		iconPaint.setColor(0xfff9f6f2);
		boxDrawable = context.getDrawable(DrawableRes.background_rectangle);
		boxPressedDrawable = context.getDrawable(DrawableRes.background_rectangle_pressed);
		cellDrawable = context.getDrawable(DrawableRes.cell_rectangle);
		// mutate() is needed because drawOverlay changes this drawable's alpha; without it, the
		// change would reach other drawables loaded from the same resource, which share state.
		fadeDrawable = context.getDrawable(DrawableRes.fade_rectangle).mutate();
		lightDrawable = context.getDrawable(DrawableRes.light_up_rectangle);
		countDrawable = context.getDrawable(DrawableRes.icon_undo_count);
		countDrawable2 = context.getDrawable(DrawableRes.icon_undo_count_2);
		countOnDrawable = context.getDrawable(DrawableRes.icon_undo_count_in_bk_color);
		// The model gets this view, and the touch listener is attached before startNewGame, so
		// every field is set by the time the first game starts.
		gameModel = new GameModel(context, this, activity, gameTilesMode);
		touchListener = new GameTouchListener(this);
		setOnTouchListener(touchListener);
		gameModel.startNewGame();
	}

	/** Called after each move and new game: restarts the animation clock, and after a loss may show an interstitial. */
	void refreshState() {
		lastFrameTime = System.nanoTime();
		showUndoOverlay = false;
		if (gameModel.isGameOver() && gameModel.ifShowInterstitialAdWhenGameLost())
			Common2048Utils.loadInterstitialAdLater(hostActivity, true);
	}

	/**
	 * After this, onDraw returns at once because background is null, until a new onSizeChanged
	 * allocates another bitmap.
	 */
	void release() {
		setOnTouchListener(null);
		if (background != null)
			background.recycle();
		background = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero-sized pass keeps the old geometry and bitmap; createBitmap rejects zero
		// dimensions.
		if (w <= 0 || h <= 0)
			return;
		((Base2048AppMetaContext) BaseAppMetaContext.getInstance(context)).setGameViewSize(w, h, LogUtil.alogdEnabled ? "GameView.onSizeChanged" : null);
		// Example: 720 by 1280 gives gap max(2, 720/60) = 12 and buttonRadius max(8, min(102,
		// 106)) = 102.
		gap = Math.max(2, Math.min(w, h) / 60);
		buttonRadius = Math.max(8, Math.min(w / 7, h / 12));
		int cols = gameModel.gridWidth, rows = gameModel.gridHeight;
		// Height reserves three button rows (score, top buttons, bottom buttons) plus gaps.
		// Example for a 4 by 4 grid at 720 by 1280: min((720-48)/4, (1280-306-120)/4) = min(168,
		// 213) = 168.
		cellSize = Math.max(4, Math.min((w - 4 * gap) / cols, (h - 3 * buttonRadius - 10 * gap) / rows));
		// In the same example: boardLeft 24, boardRight 696, topButtonY 138, boardTop 276,
		// boardBottom 948 and bottomButtonY 984.
		boardLeft = (w - cellSize * cols) / 2;
		int boardRight = boardLeft + cellSize * cols;
		topButtonY = 3 * gap + buttonRadius;
		boardTop = topButtonY + buttonRadius + 3 * gap;
		int boardBottom = boardTop + cellSize * rows;
		bottomButtonY = boardBottom + 3 * gap;
		leftButtonX = boardLeft;
		// The undo button sits one button plus two gaps to the right of new game, at 150 in the
		// example.
		undoButtonX = leftButtonX + buttonRadius + 2 * gap;
		boxWidth = buttonRadius * 3 / 2;
		// Best is flush with the board's right edge, and score sits one gap to its left; in the
		// example, boxWidth 153 gives bestLeft 543 and scoreLeft 378.
		bestLeft = boardRight - boxWidth;
		scoreLeft = bestLeft - gap - boxWidth;
		// Share is centred on the view and rate is flush with the board's right edge, both on the
		// bottom button row; share starts at 309 in the example.
		SHARE_MIN_X = (w - buttonRadius) / 2;
		SHARE_MAX_X = SHARE_MIN_X + buttonRadius;
		RATE_MIN_X = boardRight - buttonRadius;
		RATE_MAX_X = boardRight;
		SHARE_MIN_Y = RATE_MIN_Y = bottomButtonY;
		SHARE_MAX_Y = RATE_MAX_Y = bottomButtonY + buttonRadius;
		SHARE_RADIUS_SQ = RATE_RADIUS_SQ = buttonRadius * buttonRadius;
		keepGoingMinX = (w - 3 * buttonRadius) / 2;
		keepGoingMaxX = keepGoingMinX + 3 * buttonRadius;
		// Three fifths down the board; the example gives 276 + 672*3/5 = 679.
		keepGoingMinY = boardTop + cellSize * rows * 3 / 5;
		keepGoingMaxY = keepGoingMinY + buttonRadius * 4 / 5;
		if (background != null)
			background.recycle();
		// The old bitmap is recycled before its replacement, and needsRedraw makes the next onDraw
		// repaint the new one.
		background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		needsRedraw = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background == null)
			return;
		if (needsRedraw)
			drawBackground();
		canvas.drawBitmap(background, 0, 0, null);
		long now = System.nanoTime();
		// Advancing by real elapsed time keeps animation speed independent of the frame rate.
		gameModel.animationQueue.advanceAll(now - lastFrameTime);
		lastFrameTime = now;

		drawScoreBox(canvas, StringResources.score, gameModel.score, scoreLeft);
		drawScoreBox(canvas, StringResources.high_score, gameModel.highScore, bestLeft);
		drawButton(canvas, leftButtonX, topButtonY, newGamePressed, StringResources.fa_refresh);
		if (gameModel.isGameOver())
			drawBox(canvas, lightDrawable, leftButtonX, topButtonY, leftButtonX + buttonRadius, topButtonY + buttonRadius);
		drawButton(canvas, undoButtonX, topButtonY, undoPressed, StringResources.fa_undo);
		if (showUndoOverlay)
			drawBox(canvas, lightDrawable, undoButtonX, topButtonY, undoButtonX + buttonRadius, topButtonY + buttonRadius);
		// With undo not allowed, the undo button shows the free and not-free undo counts on its
		// right corners, and an extra undo button with a plus badge appears below the board.
		if (!gameModel.isUndoAllowed()) {
			UndoHelper undo = gameModel.undoHelper;
			drawBadge(canvas, countDrawable, String.valueOf(undo.freeUndoCount), undoButtonX + buttonRadius, topButtonY);
			drawBadge(canvas, undo.isRewardExpired() ? countDrawable2 : countOnDrawable, String.valueOf(undo.notFreeUndoCount),
					undoButtonX + buttonRadius, topButtonY + buttonRadius);
			drawButton(canvas, leftButtonX, bottomButtonY, undoTimePressed, StringResources.fa_undo);
			drawBadge(canvas, countOnDrawable, "+", leftButtonX + buttonRadius, bottomButtonY);
		}
		if (!gameModel.isPlaying()) {
			textPaint.setColor(0xff776e65);
			textPaint.setTextSize(buttonRadius / 3f);
			drawCentered(canvas, textPaint, context.getString(StringResources.endless),
					(undoButtonX + buttonRadius + scoreLeft) / 2f, topButtonY + buttonRadius / 2f);
		}
		drawButton(canvas, SHARE_MIN_X, SHARE_MIN_Y, sharePressed, StringResources.fa_fb_share);
		drawButton(canvas, RATE_MIN_X, RATE_MIN_Y, ratePressed, StringResources.fa_rate);

		// Tiles are drawn after the buttons, and the overlay last, so it covers the board.
		drawTiles(canvas);
		drawOverlay(canvas);
		// Another frame is requested only while consumeDirty reports changes; after that, the view
		// redraws only when something else invalidates it.
		if (gameModel.animationQueue.consumeDirty())
			invalidate();
	}

	// Board, empty cells and the header, kept in a bitmap until needsRedraw is set again.
	private void drawBackground() {
		Canvas c = new Canvas(background);
		// The bitmap is reused, so it is cleared to transparent first.
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		int cols = gameModel.gridWidth, rows = gameModel.gridHeight;
		drawBox(c, boxDrawable, boardLeft - gap, boardTop - gap, boardLeft + cellSize * cols + gap, boardTop + cellSize * rows + gap);
		for (int x = 0; x < cols; x++)
			for (int y = 0; y < rows; y++)
				drawBox(c, cellDrawable, boardLeft + x * cellSize + gap, boardTop + y * cellSize + gap,
						boardLeft + (x + 1) * cellSize - gap, boardTop + (y + 1) * cellSize - gap);
		textPaint.setColor(0xff776e65);
		textPaint.setTextSize(buttonRadius * 0.7f);
		String header = context.getString(gameModel.gameMode == SaveGameHelper.tileMode3 ? StringResources.header_1024 : StringResources.header);
		// LEFT is set only for the header and then put back, since every other text call here
		// assumes CENTER.
		textPaint.setTextAlign(Paint.Align.LEFT);
		c.drawText(header, leftButtonX, 2 * gap + buttonRadius * 0.8f, textPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);
		needsRedraw = false;
	}

	private void drawTiles(Canvas canvas) {
		for (int x = 0; x < gameModel.gridWidth; x++)
			for (int y = 0; y < gameModel.gridHeight; y++) {
				Tile tile = gameModel.grid.tiles[x][y];
				if (tile == null)
					continue;
				int value = tile.getValue();
				// Without an animation item, the tile draws in its own cell at full scale.
				float fx = x, fy = y, scale = 1;
				int[] mergeFrom = null;
				double mergeProgress = 1;
				// -1 spawn (hidden until ready, then grows), 1 merged (pops), 0 move: data {x, y, 0}
				// slides this tile from (x, y); data {x, y} slides in the tile merged into it.
				for (TimedItem item : gameModel.animationQueue.getBucket(x, y)) {
					// Capping at 1 makes a finished item leave the tile at its end state.
					double p = Math.min(1, item.getProgress());
					if (item.getKind() == -1)
						scale = item.isReady() ? (float) p : 0;
					else if (item.getKind() == 1 && item.isReady())
						scale = (float) (1 + 0.2 * Math.sin(Math.PI * p));
					else if (item.getKind() == 0 && item.data != null && item.data.length == 3) {
						// Example: data {0, 2, 0} for a tile now at (3, 2), at progress 0.5, draws
						// it at x 1.5, y 2.
						fx = (float) (item.data[0] + (x - item.data[0]) * p);
						fy = (float) (item.data[1] + (y - item.data[1]) * p);
					} else if (item.getKind() == 0 && item.data != null && p < 1) {
						mergeFrom = item.data;
						mergeProgress = p;
					}
				}
				// A merged tile already holds the doubled value. So while the partner slides in
				// from mergeFrom, both it and the tile itself are drawn with the halved value; for
				// example, a 16 shows as two 8s.
				if (mergeFrom != null) {
					value /= 2;
					drawTile(canvas, value, (float) (mergeFrom[0] + (x - mergeFrom[0]) * mergeProgress),
							(float) (mergeFrom[1] + (y - mergeFrom[1]) * mergeProgress), 1);
				}
				drawTile(canvas, value, fx, fy, scale);
			}
	}

	private void drawTile(Canvas canvas, int value, float fx, float fy, float scale) {
		// Spawn items not yet ready set scale 0, which hides the tile.
		if (scale <= 0)
			return;
		float cx = boardLeft + (fx + 0.5f) * cellSize, cy = boardTop + (fy + 0.5f) * cellSize;
		float half = (cellSize / 2f - gap) * scale;
		// For power-of-two values this is the exponent, e.g. 8 gives 3. It indexes the palette,
		// and levels up to 2 (values up to 4) get dark text.
		int level = Integer.numberOfTrailingZeros(value);
		ThemeColors.ColorPalette palette = ThemeColors.paletteFor(context);
		tilePaint.setColor(palette != null ? Color.parseColor(palette.colorAt(level)) : 0xffedc22e);
		rect.set(cx - half, cy - half, cx + half, cy + half);
		canvas.drawRoundRect(rect, gap, gap, tilePaint);
		String text = String.valueOf(value);
		textPaint.setColor(level <= 2 ? 0xff776e65 : 0xfff9f6f2);
		textPaint.setTextSize(half);
		float width = textPaint.measureText(text);
		// Wide text is scaled so its width becomes 1.7 half: e.g. half 60 and width 120 set the
		// size to 60*60*1.7/120 = 51, giving width 102.
		if (width > half * 1.7f)
			textPaint.setTextSize(half * half * 1.7f / width);
		drawCentered(canvas, textPaint, text, cx, cy);
	}

	// Game over or win: the board fades out after the delay item that GameModel.endGame queues.
	private void drawOverlay(Canvas canvas) {
		boolean won = gameModel.isOddMilestone();
		if (!won && !gameModel.isGameOver())
			return;
		float fade = 1;
		// fade ends as the last queued item's progress, capped at 1; with an empty queue, the
		// overlay shows at full strength.
		for (TimedItem item : gameModel.animationQueue.items)
			fade = (float) Math.min(1, item.getProgress());
		int right = boardLeft + cellSize * gameModel.gridWidth, bottom = boardTop + cellSize * gameModel.gridHeight;
		fadeDrawable.setAlpha((int) (255 * fade));
		drawBox(canvas, fadeDrawable, boardLeft - gap, boardTop - gap, right + gap, bottom + gap);
		textPaint.setColor(0xff776e65);
		textPaint.setAlpha((int) (255 * fade));
		textPaint.setTextSize(buttonRadius * 0.6f);
		drawCentered(canvas, textPaint, context.getString(won ? StringResources.you_win : StringResources.game_over),
				(boardLeft + right) / 2f, (boardTop + bottom) / 2f - buttonRadius / 2f);
		// Restores full alpha on the shared paint after the faded title.
		textPaint.setAlpha(255);
		// The keep-going box appears only once the fade is complete and while playing, drawn at
		// the bounds set in onSizeChanged.
		if (won && gameModel.isPlaying() && fade >= 1) {
			drawBox(canvas, boxDrawable, keepGoingMinX, keepGoingMinY, keepGoingMaxX, keepGoingMaxY);
			textPaint.setColor(0xfff9f6f2);
			textPaint.setTextSize(buttonRadius * 0.35f);
			drawCentered(canvas, textPaint, context.getString(StringResources.go_on), (keepGoingMinX + keepGoingMaxX) / 2f, (keepGoingMinY + keepGoingMaxY) / 2f);
		}
	}

	private void drawScoreBox(Canvas canvas, int labelId, long value, int left) {
		drawBox(canvas, boxDrawable, left, gap, left + boxWidth, gap + buttonRadius);
		textPaint.setColor(0xffeee4da);
		textPaint.setTextSize(buttonRadius / 4f);
		drawCentered(canvas, textPaint, context.getString(labelId), left + boxWidth / 2f, gap + buttonRadius / 4f);
		textPaint.setColor(0xffffffff);
		String text = String.valueOf(value);
		textPaint.setTextSize(buttonRadius * 0.4f);
		float width = textPaint.measureText(text);
		// Long scores shrink to 90% of the box width; e.g. boxWidth 153 and a 170-wide text at
		// size 40.8 become 40.8*137.7/170 ≈ 33.
		if (width > boxWidth * 0.9f)
			textPaint.setTextSize(buttonRadius * 0.4f * boxWidth * 0.9f / width);
		drawCentered(canvas, textPaint, text, left + boxWidth / 2f, gap + buttonRadius * 0.65f);
	}

	private void drawButton(Canvas canvas, int left, int top, boolean pressed, int iconId) {
		drawBox(canvas, pressed ? boxPressedDrawable : boxDrawable, left, top, left + buttonRadius, top + buttonRadius);
		iconPaint.setTextSize(buttonRadius / 2f);
		drawCentered(canvas, iconPaint, context.getString(iconId), left + buttonRadius / 2f, top + buttonRadius / 2f);
	}

	// A small counter centred on a button's corner.
	private void drawBadge(Canvas canvas, Drawable badge, String text, int cx, int cy) {
		// r is a fifth of buttonRadius, so buttonRadius 102 gives r 20 and a 40-pixel badge.
		int r = buttonRadius / 5;
		drawBox(canvas, badge, cx - r, cy - r, cx + r, cy + r);
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(r * 1.2f);
		drawCentered(canvas, textPaint, text, cx, cy);
	}

	private static void drawBox(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);
	}

	private static void drawCentered(Canvas canvas, Paint paint, String text, float cx, float cy) {
		// Offsetting by half of descent plus ascent centres the text's height on cy; ascent is
		// negative, so the baseline moves below cy.
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
