/*
 * Holds a mutable board cell; setX and setY change it in place, so every holder of this same
 * object sees the new cell.
 */
package app.game;

// A cell of the board: x counts columns from the left, y rows from the top, as in Grid.tiles[x][y]
class Position {
	private int x;
	private int y;

	Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	void setX(int x) {
		this.x = x;
	}

	void setY(int y) {
		this.y = y;
	}
}
