/*
 * Grid coordinates of one dot, x as column and y as row, with links to its neighbours in level
 * order; equality compares coordinates only.
 */
package com.alrofen.hellolines.games.fill_one_line;

public class Dot {
	public int x;
	public int y;
	public Dot prev;
	public Dot next;

	public static Dot fromRawDot(RawDot raw) {
		Dot dot = new Dot();
		dot.x = raw.x;
		dot.y = raw.y;
		return dot;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Dot) {
			return (x == ((Dot) o).x && y == ((Dot) o).y);
		} else {
			return super.equals(o);
		}
	}

	@Override
	public String toString() {
		return "Dot{" + "x=" + x + ", y=" + y + "}";
	}
}
