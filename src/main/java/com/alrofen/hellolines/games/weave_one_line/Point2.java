/*
 * Mutable integer x, y pair for board points and markers.
 */
package com.alrofen.hellolines.games.weave_one_line;

public class Point2 {
	public int x, y;

	public Point2(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}
}
