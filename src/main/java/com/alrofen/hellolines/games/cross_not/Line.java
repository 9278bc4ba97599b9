/*
 * Json-filled line record: start, end, cross and a picked flag.
 */
package com.alrofen.hellolines.games.cross_not;

public class Line {
	public int start, end;
	public int cross;
	public boolean picked;
}
