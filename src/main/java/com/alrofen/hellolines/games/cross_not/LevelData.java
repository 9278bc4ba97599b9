/*
 * Json target for one level: dots, lines and a random value.
 */
package com.alrofen.hellolines.games.cross_not;

import java.util.List;

public class LevelData {
	public int random;
	public List<Dot> dots;
	public List<Line> lines;
}
