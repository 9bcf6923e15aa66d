/*
 * Holds the board as a width-by-height array indexed [x][y], plus a snapshot array and a merge
 * array of the same size. Tiles are placed and removed at each tile's own coordinates, and
 * position queries return null off the board. saveSnapshot and restoreFrom copy values into fresh
 * Tile objects, so a copy shares no Tile with its source.
 */
package app.game;

import java.util.ArrayList;

class Grid {
	// the state of the game
	final Tile[][] tiles;
	final Tile[][] mergeTiles;

	final Tile[][] snapshot;

	Grid(int width, int height) {
		// Width is the first index, and every loop reads the height from tiles[0], so a width of
		// zero fails there.
		this.tiles = new Tile[width][height];
		this.mergeTiles = new Tile[width][height];
		this.snapshot = new Tile[width][height];
		clearTiles();
		clearMerged();
	}

	private void clearMerged() {
		for (int xx = 0; xx < tiles.length; xx++) {
			for (int yy = 0; yy < tiles[0].length; yy++) {
				mergeTiles[xx][yy] = null;

			}
		}
	}

	private ArrayList<Position> emptyCells() {
		ArrayList<Position> avail = new ArrayList<>();
		for (int x = 0; x < tiles.length; x++) {
			for (int y = 0; y < tiles[0].length; y++) {
				if (tiles[x][y] == null) {
					avail.add(new Position(x, y));
				}
			}
		}
		return avail;
	}

	Tile tileAt(Position p) {
		if (p == null || !isOnBoard(p))
			return null;
		else
			return tiles[p.getX()][p.getY()];
	}

	boolean hasEmptyCell() {
		return emptyCells().size() >= 1;
	}

	boolean isOccupied(Position p) {
		return tileAt(p) != null;
	}

	// a random free position, or null if the grid is full
	Position randomEmptyCell() {
		ArrayList<Position> available = emptyCells();
		if (available.size() >= 1) {
			// Scales a random value in [0,1) to a list index; with 3 free cells, 0.99 gives
			// floor(2.97) = 2, the last one.
			return available.get((int) Math.floor(Math.random() * available.size()));
		}
		return null;
	}

	/**
	 * A null or off-board position makes tileAt return null, so isFree reports it as free.
	 */
	boolean isFree(Position pos) {
		return !isOccupied(pos);
	}

	// copies the current tiles into the snapshot
	void saveSnapshot() {
		for (int x = 0; x < tiles.length; x++) {
			for (int y = 0; y < tiles[0].length; y++) {
				if (tiles[x][y] == null) {
					snapshot[x][y] = null;
				} else {
					snapshot[x][y] = new Tile(x, y, tiles[x][y].getValue());
				}
			}
		}
	}

	private boolean inBounds(int x, int y) {
		return x >= 0 && x < tiles.length && y >= 0 && y < tiles[0].length;
	}

	// Get the content of a given position in the grid
	Tile tileAt(int x, int y) {
		if (inBounds(x, y))
			return tiles[x][y];
		else
			return null;
	}

	/**
	 * Clears the cell named by the tile's current coordinates, so call it before the tile's
	 * position changes.
	 */
	void removeTile(Tile tile) {
		tiles[tile.getX()][tile.getY()] = null;
	}

	boolean isOnBoard(Position p) {
		return p.getX() >= 0 && p.getX() < tiles.length && p.getY() >= 0 && p.getY() < tiles[0].length;
	}

	// Set a tile in its position
	void placeTile(Tile tile) {
		tiles[tile.getX()][tile.getY()] = tile;
	}

	void restoreFrom(Tile[][] outside) {
		// Loops over the source's size, which must not exceed this grid's; cells beyond the source
		// keep their tiles.
		for (int x = 0; x < outside.length; x++) {
			for (int y = 0; y < outside[0].length; y++) {
				if (outside[x][y] == null) {
					tiles[x][y] = null;
				} else {
					tiles[x][y] = new Tile(x, y, outside[x][y].getValue());
				}
			}
		}
	}

	// removes all tiles
	void clearTiles() {
		for (int xx = 0; xx < tiles.length; xx++) {
			for (int yy = 0; yy < tiles[0].length; yy++) {
				tiles[xx][yy] = null;
			}
		}
	}

}
