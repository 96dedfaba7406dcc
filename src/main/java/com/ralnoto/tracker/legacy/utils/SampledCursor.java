package com.ralnoto.tracker.legacy.utils;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * CursorWrapper that will only expose certain positions of a
 * wrapped Cursor.  See {@link #SampledCursor(Cursor)} for more information.
 */
public class SampledCursor extends CursorWrapper {
    /**
     * Maps each exposed position to a row of the wrapped cursor. getCount follows its length, so
     * replacing the array changes which rows are exposed.
     */
    public int[] samplePositions = new int[0];
	private int currentRow = -1;

	/**
	 * Wraps a {@link Cursor} and exposes a subset of the wrapped Cursor's rows.
	 * <p/>
	 * With fewer than 100 rows every row is exposed. Otherwise about
	 * count^0.8 rows are exposed, evenly spaced by the total number of rows
	 * divided by the number of exposed rows.
	 */
	public SampledCursor(Cursor inner) {
		super(inner);

		int sampledRowCount;
		int numRows = inner.getCount();
		if (numRows < 100) {
			sampledRowCount = numRows;
		} else {
			// For example, 1000 rows gives floor(251.19) = 251 samples. The step is 1000 / 251 = 3
			// by integer division, giving positions 0, 3, ..., 750.
			sampledRowCount = (int) Math.floor(Math.pow(numRows, .8));
		}

		// An empty cursor gives 0 samples, and the fallback step of 1 avoids dividing by zero.
		int step = (sampledRowCount > 0) ? (numRows / sampledRowCount) : 1;
		samplePositions = new int[sampledRowCount];

		for (int i = 0; i < sampledRowCount; i++) {
			samplePositions[i] = i * step;
        }
	}

	@Override
	public int getCount() {
		return samplePositions.length;
	}

	@Override
	public int getPosition() {
		// This is the position in the sampled sequence, not in the wrapped cursor.
		return currentRow;
	}

	@Override
    public final boolean isAfterLast() {
		return getCount() == 0 || currentRow == getCount();
	}

	@Override
    public final boolean isBeforeFirst() {
		return getCount() == 0 || currentRow == -1;
	}

	@Override
    public final boolean isFirst() {
		return currentRow == 0 && getCount() != 0;
	}

	@Override
    public final boolean isLast() {
		int cnt = getCount();
		return currentRow == cnt - 1 && cnt != 0;
	}

	@Override
    public final boolean move(int offset) {
		return moveToPosition(currentRow + offset);
	}

	@Override
    public final boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
    public final boolean moveToLast() {
		return moveToPosition(getCount() - 1);
	}

	@Override
    public final boolean moveToNext() {
		return moveToPosition(currentRow + 1);
	}

	@Override
	public boolean moveToPosition(int position) {

		boolean success = true;
		// A move out of range parks at count (after last) or at -1 (before first) and returns
		// false, as with a plain Cursor.
		if (position >= getCount()) {
			currentRow = getCount();
			success = false;
		} else if (position < 0) {
			currentRow = -1;
			success = false;
		} else {
			int newRowPosition = samplePositions[position];
			// An entry of -1 skips the inner move yet still counts as success, leaving the wrapped
			// cursor where it was.
			if (newRowPosition != -1) {
				success = super.moveToPosition(newRowPosition);
			}
			if (success) {
				currentRow = position;
			} else {
				// If the wrapped cursor cannot move there, this cursor reports before first.
				currentRow = -1;
			}
		}


		return success;
	}

	@Override
    public final boolean moveToPrevious() {
		return moveToPosition(currentRow - 1);
	}
}
