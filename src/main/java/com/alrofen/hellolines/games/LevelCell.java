package com.alrofen.hellolines.games;

/**
 * One tile of the level picker. status: 0 locked, 1 passed, 2 skipped, 3 current.
 */
public class LevelCell {

	public int pack;
	public int type;
	public int status;
	public int index;

	public LevelCell(int pack, int type, int pass, int index) {
		this.pack = pack;
		this.type = type;
		this.status = pass;
		this.index = index;
	}
}
