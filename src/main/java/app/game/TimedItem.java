package app.game;

// A position with a value that evolves over time
class TimedItem extends Position {
	private final int kind;
	private final long duration; // total life cycle
	private final long threshold; // time before the item starts evolving
	private long elapsed;
	final int[] data; // custom data

	TimedItem(int x, int y, int kind, long duration, long threshold, int[] data) {
		super(x, y);
		this.kind = kind;
		this.duration = duration;
		this.threshold = threshold;
		this.data = data;
	}

	// update evolution value
	void advance(long time) {
		elapsed += time;
	}

	// whether the life cycle is over
	boolean isExpired() {
		// Strictly greater, so the item lives through the frame where progress reaches 1.0.
		return elapsed > threshold + duration;
	}

	int getKind() {
		return kind;
	}

	// progress since the threshold, relative to the duration
	double getProgress() {
		// Zero before the threshold and 1.0 at its end; for example, threshold 100, duration 200,
		// elapsed 200 gives 0.5.
		return Math.max(0, 1.0 * (elapsed - threshold) / duration);
	}

	boolean isReady() {
		return elapsed >= threshold;
	}
}
