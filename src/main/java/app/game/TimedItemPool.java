package app.game;

import java.lang.reflect.Array;
import java.util.ArrayList;

class TimedItemPool {
	final ArrayList<TimedItem> items = new ArrayList<>();
	private final ArrayList<TimedItem>[][] buckets;
	private int count = 0;
	private boolean dirty = false;

	@SuppressWarnings("unchecked")
	TimedItemPool(int width, int height) {
		buckets = (ArrayList<TimedItem>[][]) Array.newInstance(ArrayList.class, width, height);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				buckets[x][y] = new ArrayList<>();
			}
		}
	}

	// assigns item to position
	void addItem(int x, int y, int kind, long duration, long threshold, int[] data) {
		TimedItem item = new TimedItem(x, y, kind, duration, threshold, data);
		// (-1, -1) means no cell: such items go in the shared list, all others in their cell's
		// bucket.
		if (x == -1 && y == -1) {
			items.add(item);
		} else {
			buckets[x][y].add(item);
		}
		count++;
	}

	// whether a render is needed
	boolean consumeDirty() {
		if (count != 0) { // renders if any item is present
			// True on every call while items exist, then once more after the last is removed so
			// that frame can clear them.
			dirty = true;
			return true;
		} else if (dirty) { // renders once if all items are removed
			dirty = false;
			return true;
		} else {
			return false;
		}
	}

	// updates the value of all items and removes those that expired
	void advanceAll(long time) {
		// Expired items are collected first and removed after the scans, since removing while
		// iterating a list would throw.
		ArrayList<TimedItem> discard = new ArrayList<>();

		for (TimedItem p : items) {
			p.advance(time);
			if (p.isExpired()) {
				discard.add(p);
				count--;
			}
		}
		for (ArrayList<TimedItem>[] row : buckets) {
			for (ArrayList<TimedItem> cell : row) {
				for (TimedItem p : cell) {
					p.advance(time);
					if (p.isExpired()) {
						discard.add(p);
						count--;
					}
				}
			}
		}
		for (TimedItem p : discard) {
			removeItem(p);
		}
	}

	ArrayList<TimedItem> getBucket(int x, int y) {
		return buckets[x][y];
	}

	void clearAll() {
		for (ArrayList<TimedItem>[] cells : buckets) {
			for (ArrayList<TimedItem> cell : cells) {
				cell.clear();
			}
		}
		items.clear();
		count = 0;
	}

	// removes item from its attributed position
	private void removeItem(TimedItem item) {
		// The item must still hold the coordinates it was added with to be found.
		if (item.getX() == -1 && item.getY() == -1) {
			items.remove(item);
		} else {
			buckets[item.getX()][item.getY()].remove(item);
		}
	}
}
