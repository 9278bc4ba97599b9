/*
 * Plain data for one dot, filled by Json from level text; toString prints every field but orgX and
 * orgY.
 */
package com.alrofen.hellolines.games.cross_not;

public class Dot {
	public int hidden;
	public int id;
	public int fixed;
	public float yratio;
	public float xratio;
	public int x, y;
	public boolean picked;
	public int orgX, orgY;

	@Override
	public String toString() {
		return "Dot{" +
				"hidden=" + hidden +
				", id=" + id +
				", fixed=" + fixed +
				", yratio=" + yratio +
				", xratio=" + xratio +
				", x=" + x +
				", y=" + y +
				", picked=" + picked +
				'}';
	}
}
