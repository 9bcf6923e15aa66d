package app.game;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.ad.meta.AppMetaDataHandler;
import app.config.Common2048Utils;
import app.config.SaveGameHelper;
import app.config.StringResources;
import app.util.DialogUtil;
import app.util.LogUtil;

/**
 * Board rules and game state: moves, merges, scoring, win and loss states, and undo.
 */
class GameModel
{

	
	static final  String TAG = "MainGame";

	/* For communication between the Engine logic and Android -- where I'll
	 * store animation info.
	 */
	TimedItemPool animationQueue;

	Grid grid = null;
	int gridWidth = 4;
	int gridHeight = 4;

	/** 0 - playing, -1 - game over, odd positive values - win score reached,
	 * 2 - playing on without a score limit.
	 */
	int gameState = 0;

	/** The score in the currently-running game. */
	public long score = 0;

	/** The best score reached so far. */
	long highScore = 0;

	/**
	 * savedScore and savedGameState hold the values captured by saveUndoState until
	 * saveUndoHistory pushes them.
	 */
	private long savedScore = 0;

	/** Demarcates the current score limit. */
	private static int winThreshold = 16;
	
	
	

	private int savedGameState = 0;
	/**
	 * Set to 2^30 = 1073741824 in the constructor. winThreshold is static too, so every
	 * loadScoreLimit call overwrites it for all instances.
	 */
	private static int noLimit; // no limit

	Context context;
	GameView gameView;
	MainActivityBase activity;
	int gameMode;

	UndoHelper undoHelper;

	private boolean limitReached;

	GameModel(Context context, GameView gameView, MainActivityBase activity, int tileMode)
	{
		this.context = context;
		this.gameView = gameView;
		noLimit = (int) Math.pow(2, 30);
		this.activity = activity;
		gameMode = tileMode;
		// An unrecognised mode keeps the 4x4 default.
		if ( gameMode == SaveGameHelper.tileMode3 )
		{
			gridWidth = 3;
			gridHeight = 3;
		}

		else if ( gameMode == SaveGameHelper.tileMode4 )
		{
			gridWidth = 4;
			gridHeight = 4;
		}

		else if ( gameMode == SaveGameHelper.tileMode5 )
		{
			gridWidth = 5;
			gridHeight = 5;
		}
		else if ( gameMode == SaveGameHelper.tileMode6 )
		{
			gridWidth = 6;
			gridHeight = 6;
		}
		else if ( gameMode == SaveGameHelper.tileMode8 )
		{
			gridWidth = 8;
			gridHeight = 8;
		}

		// gameView must be assigned before this call, because the infinite mode calls
		// onLimitReached, which invalidates the view.
		loadScoreLimit();

		undoHelper = new UndoHelper( this, gridWidth, gridHeight );
	}

	private void addRandomTile() {
		if (grid.hasEmptyCell())
		{
			// A new tile is a 2 with 90% probability, otherwise a 4.
			int value = Math.random() < 0.9 ? 2 : 4;
			Tile tile = new Tile(grid.randomEmptyCell(), value);
			placeTileAndAnimate(tile);
		}
	}

	/** Sets up the beginning of the game initial state */
	private void addInitialTiles() {
		for (int xx = 0; xx < 2; xx += 1)
		{
			addRandomTile();
		}
	}

	private void endGame() {
		animationQueue.addItem(-1, -1, 0, 500000000, 200000000, null); // delay
																		// for
																		// dramatic
																		// effect

		if (score >= highScore)
		{
			highScore = score;
			SaveGameHelper.saveHighScore(null, context, highScore, true, Common2048Utils.getLeaderboardId(context, gameMode), gameMode);
		}
		if ( LogUtil.alogfEnabled ) LogUtil.logInfo(TAG, "MainGame, endGame()");
	}

	private void loadScoreLimit() {
		// The settings screen stores the limit in the default preferences, for every mode.
		int scoreLimit = SaveGameHelper.getGameEndsAt(context, SaveGameHelper.tileModeDefault);
		// -2048 means no limit, so the state goes straight to 2 and a resumed game never wins.
		// Otherwise the 3x3 mode always wins at 1024, whatever limit is stored.
		if (scoreLimit == -2048) // infinite mode
		{
			winThreshold = noLimit;
			onLimitReached();
		} else
		{
			if (gameMode == SaveGameHelper.tileMode3)
			{
				winThreshold = 1024;
			} else
			{
				winThreshold = scoreLimit;
			}
		}
	}

	/** Returns the tile value that wins the game, or noLimit while playing on
	 * past the win score.
	 */
	private int getScoreLimit()
	{
	    // While playing on (state 2 or 3) the limit is 2^30, so ordinary merges never trigger a
	    // win.
	    if ( !isPlaying() )
		{
            return noLimit;
        }

		return winThreshold;
	}

	boolean isGameOver()
	{
		return gameState == -1;
	}

	/* Returns false while the game is played on without a score limit. */
	boolean isPlaying()
	{
	    return (gameState != 2 && gameState != 3);
	}

	private Position getDirectionVector(int direction)
	{
		Position[] map = {
				new Position(0, -1), // up
				new Position(1, 0), // right
				new Position(0, 1), // down
				new Position(-1, 0) // left
		};
		// The direction must be 0 to 3, or the array lookup throws. getX() holds the x offset
		// and getY() the y offset, matching grid.tiles[x][y].
		return map[direction];
	}

	/**
	 * Move/Merge tiles in the specified direction.
	 * @param direction
	 */
	void moveInDirection(int direction)
	{
		// This runs before the canMove check, so even a blocked move drops pending animations.
		animationQueue.clearAll();

		if (!canMove())
		{
			return; // We've reached the game end state
		}

		// Save the current tile positions
		saveUndoState();

		Position vector = getDirectionVector(direction);
		List<Integer> traversalsX = xOrder(vector);
		List<Integer> traversalsY = yOrder(vector);

		// Children mark tiles merged during this move. They are cleared so that the previous
		// move's merges do not block merging now.
		clearMergeMarks();

		boolean moved = false;

		// Traverse the grid in the right direction and move tiles
		for (int xx : traversalsX)
			for (int yy : traversalsY)
			{
				Position cell = new Position(xx, yy);
				Tile tile = grid.tileAt(cell);
				if (tile != null)
				{
					// farPositions[0] farthest free cell, farPositions[1] the cell right after it
					Position farPositions[] = walkToEdge(cell, vector);
					Tile next = grid.tileAt(farPositions[1]);

					// A tile that was merged in this move can't merge again
					if (next != null && next.getValue() == tile.getValue() && next.getChildren() == null)
					{
						// Two 8s become one 16, and the score grows by 16.
						Tile merged = new Tile(farPositions[1], tile.getValue() * 2);
						merged.setChildren(new Tile[] { tile, next });

						grid.placeTile(merged);
						grid.removeTile(tile);

						// Converge the two tiles' positions
						tile.setPosition(farPositions[1]);

						int[] extras = { xx, yy };
						animationQueue.addItem(merged.getX(), merged.getY(), 0, 100000000, 0, extras);

						animationQueue.addItem(merged.getX(), merged.getY(), 1 /*create merged*/, 100000000, 100000000, null);

						score = score + merged.getValue();

						highScore = Math.max(score, highScore);

						// A win moves the state from even to odd, 0 to 1 or 2 to 3. With a limit
						// of 2048, merging two 1024s from state 0 gives state 1.
						if (merged.getValue() >= getScoreLimit() && !isOddMilestone())
						{
							gameState = gameState + 1;
							endGame();
						}
					} else // tile has no merger
					{
						moveTile(tile, farPositions[0]);

						int[] extras = { xx, yy, 0 };
						animationQueue.addItem(farPositions[0].getX(), farPositions[0].getY(), 0 /* move*/, 100000000, 0, extras);
					}

					if (!samePosition(cell, tile))
					{
						moved = true; // The tile moved from its original cell!
					}
				}
			}
		if (moved)
		{
			// The history is pushed before the new tile spawns, so undo returns to the board as it
			// was before this move.
			saveUndoHistory();
			addRandomTile();

			if (!hasMovesLeft())
			{
				// A loss is not declared while a win state is showing.
				if (!isOddMilestone())
				{
					gameState = -1;
					endGame();
				}
			}
		}

		gameView.refreshState();
		gameView.invalidate();
	}

	private boolean samePosition(Position one, Position two)
	{
		return one.getX() == two.getX() && one.getY() == two.getY();
	}

	// The row indices in traversal order for the given vector. When moving
	// right the rightmost tile needs to be visited first, so the order is
	// reversed.
	private List<Integer> xOrder(Position vector)
	{
		List<Integer> indices = new ArrayList<Integer>();
		for (int pos = 0; pos < gridWidth; pos++)
		{
			indices.add(pos);
		}
		if (vector.getX() == 1)
		{
			Collections.reverse(indices);
		}

		return indices;
	}

	// The column indices in traversal order for the given vector. When moving
	// down the bottom-most tile needs to be visited first, so the order is
	// reversed.
	private List<Integer> yOrder(Position vector)
	{
		List<Integer> indices = new ArrayList<Integer>();
		for (int pos = 0; pos < gridHeight; pos++)
		{
			indices.add(pos);
		}
		if (vector.getY() == 1)
		{
			Collections.reverse(indices);
		}
		return indices;
	}

	 // Walks from the given position in the vector direction until leaving the
	 // board or hitting an occupied cell. Returns the farthest free cell and
	 // the cell right after it.
	private Position[] walkToEdge(Position position, Position vector)
	{
		Position previousCell = new Position(position.getX(), position.getY());

		while (true)
		{
			// Each step moves one cell in a fixed direction, so the walk always leaves the board
			// or hits a tile.
			Position cell = new Position(previousCell.getX() + vector.getX(), previousCell.getY() + vector.getY());
			if (!grid.isOnBoard(cell) || !grid.isFree(cell))
			{
				return new Position[] { previousCell, cell };
			}
			previousCell = cell;
		}
	}

	private boolean hasMergeableNeighbor()
	{
		for (int xx = 0; xx < gridWidth; xx++)
			for (int yy = 0; yy < gridHeight; yy++)
			{
				Position cell = new Position(xx, yy);
				Tile tile = grid.tileAt(cell);
				if (tile != null)
				{
					// Each matching pair is found from both sides, and the first match returns.
					for (int i = 0; i < 4; ++i) // directions
					{
						Position vector = getDirectionVector(i);
						Position adjacent_cell = new Position(xx + vector.getX(), yy + vector.getY());
						Tile other = grid.tileAt(adjacent_cell);
						if (other != null && other.getValue() == tile.getValue())
						{
							return true; // These two tiles can be merged
						}
					}
				}
			}
		return false;
	}

	private boolean hasMovesLeft()
	{
		return grid.hasEmptyCell() || hasMergeableNeighbor();
	}

	private void moveTile(Tile tile, Position to)
	{
		// The grid array is updated first, then the tile's own position is set to match it.
		grid.tiles[tile.getX()][tile.getY()] = null;
		grid.tiles[to.getX()][to.getY()] = tile;
		tile.setPosition(to);
	}

	/**
	 * Clears the merge information of every tile on the grid.
	 */
	private void clearMergeMarks()
	{
		for (Tile[] array : grid.tiles)
		{
			for (Tile tile : array)
			{
				if (grid.isOccupied(tile))
				{
					tile.setChildren( null );
				}
			}
		}

	}

	/** Saves the current game state and undo state in case an undo is needed.
	 */
	private void saveUndoState()
	{
		grid.saveSnapshot();
		savedScore = score;
		savedGameState = gameState;
	}

	/** Pushes the saved state onto the undo history.
	 */
	private void saveUndoHistory()
	{
		undoHelper.pushState(savedGameState, savedScore, grid.snapshot);
	}

	// Consume the revert
	boolean revertUndo()
	{
		if ( LogUtil.alogdEnabled ) LogUtil.logInfo( TAG, "revertUndoState(), getUndoLength - " + undoHelper.size() + ", mFreeUndo - " + undoHelper.freeUndoCount + ", mNotFreeUndo - " + undoHelper.notFreeUndoCount
				+ ", mUndoHelper.isAwardedUndoExpired() " + undoHelper.isRewardExpired() + ", Threshold_Awarded_Undo_Seconds - 7200000" );
		// With no free undos and an expired reward, a video is offered and nothing is undone. If
		// the reward is still running, undo goes ahead.
		if (undoHelper.hasUndo())
		{
			if (undoHelper.freeUndoCount == 0)
			{
				if ( undoHelper.isRewardExpired() )
				{
					Dialog dlg = DialogUtil.buildDialogWithResIds(activity, null, StringResources.rewarded_video_ad_for_undo, StringResources.want_more_undo, new WatchVideoClickListener(this), null,
							false);
					dlg.show();

					return false;
				}
			}

			// Undo has some fixed time-duration for use.
			if (undoHelper.freeUndoCount > 0 || !undoHelper.isRewardExpired())
			{
				animationQueue.clearAll();

				// The score and state are restored as well, so undoing a win or a loss returns to
				// normal play.
				UndoHelper.UndoState state = undoHelper.popState();
				grid.restoreFrom(state.tiles);

				score = state.score;
				gameState = state.gameState;

				// Redraw screen
				gameView.needsRedraw = true;
				gameView.invalidate();
				return true;
			}
		}

		return false;
	}

	boolean isOddMilestone()
	{
		// An odd positive state (1 or 3) means a win is currently showing.
		return (gameState > 0 && gameState % 2 != 0);
	}

	boolean ifShowInterstitialAdWhenGameLost()
	{

		boolean toShow = false;
		// Values 1 to 5 give a 1-in-n chance, e.g. 3 shows the ad about a third of the time. 0 and
		// any other value never show it.
		int interval = AppMetaDataHandler.getMeta( context ).customInt2;
		switch ( interval )
		{
			case 0: // Not show interstitial ad.
					break;
			case 1: toShow = true; // will show every time it's needed
					break;
			case 2: if ( new Random().nextInt( 2 ) == 0 ) // for interval = 2
			{
					toShow = true;
			}
					break;
			case 3: if( new Random().nextInt( 3 ) == 0 ) // for interval = 3
			{
					toShow = true;
			}
					break;
			case 4: if( new Random().nextInt( 4 ) == 0 ) // for interval = 4
			{
					toShow = true;
			}
					break;
			case 5: if( new Random().nextInt( 5 ) == 0 ) // for interval = 5
			{
					toShow = true;
			}
					break;
			default: // any other value: not show interstitial ad
					break;
		}

		if ( LogUtil.alogdEnabled ) LogUtil.logInfo( TAG, "ifShowInterstitialAdWhenGameLost(). toShow - " + toShow + ", AppMetaData's prj_custom_int_2 is " + interval );
		return toShow;
	}

	/**
	 * Moves are blocked while a win is showing and after game over.
	 */
	boolean canMove() { return !isOddMilestone() && !isGameOver(); }

	boolean isLimitReached() { return limitReached; }

	boolean isUndoAllowed()
	{
		return AppMetaDataHandler.getMeta( context ).customInt1 == 1;
	}

	void onLimitReached()
	{
		gameState = 2;
		limitReached = true;
		gameView.invalidate();
		gameView.needsRedraw = true;
	}

	/* Sets up the beginning of the game initial state */
	void startNewGame()
	{
	    // The first call creates the grid. Later calls push the current board into the undo
	    // history, so a new game can be undone.
	    if (grid == null)
	    {
            grid = new Grid(gridWidth, gridHeight);
        }
        else
		{
			saveUndoState();
			saveUndoHistory();
			grid.clearTiles();
		}

		animationQueue = new TimedItemPool( gridWidth, gridHeight );
		// The larger of the stored and in-memory high scores is kept. The finished game's score is saved
		// only if it is at least as high.
		highScore = Math.max(highScore, SaveGameHelper.getHighScore(context, gameMode));
		if (score >= highScore)
		{
			highScore = score;
			SaveGameHelper.saveHighScore(null, context, highScore, false, Common2048Utils.getLeaderboardId(context, gameMode), gameMode);
		}

		// The score is reset only after the high-score check, so the finished game still counts.
		score = 0;
		gameState = 0;

		// Must come after gameState = 0, because the infinite mode sets the state to 2.
		loadScoreLimit(); // reset score limit
		addInitialTiles();

		gameView.needsRedraw = true;
		gameView.refreshState();
		gameView.invalidate();
	}

	private void placeTileAndAnimate(Tile tile)
	{
		grid.placeTile(tile);
		animationQueue.addItem(tile.getX(), tile.getY(), -1, 100000000, 100000000, null);
	}

}
