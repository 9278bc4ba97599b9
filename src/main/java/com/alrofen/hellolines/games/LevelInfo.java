package com.alrofen.hellolines.games;

/**
 * One row of the level table. The games read the board and hint columns under their own names.
 */
public class LevelInfo {

	/** 1-based place in the pack's list. */
	public int index;
	/** Row key. */
	public int id;
	/** 0 open, 1 passed, 2 skipped. */
	public int pass;
	public String data;
	public String dotsData;
	public String linesData;
	public String pointsData;
	public String markersData;
	public String extraData;

	public LevelInfo(int index, int id, String board, String hint, String ar, String target, int pass) {
		this.index = index;
		this.id = id;
		this.pass = pass;
		this.data = board;
		this.dotsData = board;
		this.linesData = hint;
		this.pointsData = hint;
		this.markersData = ar;
		this.extraData = target;
	}

	@Override
	public String toString() {
		return "LevelInfo{index=" + index + ", id=" + id + ", pass=" + pass + "}";
	}
}
