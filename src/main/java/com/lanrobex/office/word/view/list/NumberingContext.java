package com.lanrobex.office.word.view.list;

/**
 * The running numbers of one list while its paragraphs are read in order.
 */
public class NumberingContext {

	public int listId;
	/**
	 * The numbers of the levels from 0 down to the current one; the last entry is the current
	 * level's number.
	 */
	public int[] levelNumbers = new int[0];

	private final int[] counters = new int[9];
	private final boolean[] started = new boolean[9];

	public NumberingContext(int listId) {
		this.listId = listId;
	}

	/**
	 * Counts one more paragraph at the given level (0 to 8): the first one of the level takes
	 * start, later ones count on, and the deeper levels start again. A parent level that has not
	 * been seen yet counts as 1.
	 */
	public void next(int level, int start) {
		if (started[level])
			++counters[level];
		else {
			counters[level] = start;
			started[level] = true;
		}
		for (int i = level + 1; i < counters.length; ++i)
			started[i] = false;
		levelNumbers = new int[level + 1];
		for (int i = 0; i <= level; ++i)
			levelNumbers[i] = started[i] ? counters[i] : 1;
	}
}
