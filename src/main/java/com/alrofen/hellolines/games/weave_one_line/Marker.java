/*
 * A Point2 that also carries the index from a marker entry.
 */
package com.alrofen.hellolines.games.weave_one_line;

public class Marker extends Point2 {
	public int index;
	
	public Marker(int x, int y, int index) {
		super(x, y);
		this.index = index;
	}
}
