package com.alrofen.hellolines.games.fill_one_line;

import java.util.List;

// Field names match the keys of the level JSON
public class RawData {

	/**
	 * Dots in solution order; LevelData links them in this same order.
	 */
	public List<RawDot> L;
	int h;
	int w;
}
