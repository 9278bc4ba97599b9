package com.alrofen.hellolines.games;

/**
 * One entry of a mode's pack list. levelIndex is the db pkg, packIndex the db type; hint is the
 * pack's progress text.
 */
public class LevelDefinition {

	public int levelIndex;
	public int packIndex;
	public String title;
	public String subtitle;
	public String hint;
	public int status;

	public LevelDefinition(int levelIndex, int packIndex, String title, String subtitle, String hint, int status) {
		this.levelIndex = levelIndex;
		this.packIndex = packIndex;
		this.title = title;
		this.subtitle = subtitle;
		this.hint = hint;
		this.status = status;
	}
}
