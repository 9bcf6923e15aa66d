/*
 * A board position carrying an immutable value. The position can be moved with setPosition, and an
 * optional children array, null until set, can be attached.
 */
package app.game;

class Tile extends Position {
	private final int value;

	private Tile[] children = null;

	Tile(int x, int y, int value) {
		super(x, y);
		this.value = value;
	}

	Tile(Position pos, int value) {
		super(pos.getX(), pos.getY());

		this.value = value;
	}

	void setChildren(Tile[] children) {
		this.children = children;
	}

	void setPosition(Position position) {
		setX(position.getX());
		setY(position.getY());
	}

	public int getValue() {
		return this.value;
	}

	Tile[] getChildren() {
		return children;
	}
}
