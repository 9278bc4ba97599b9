/*
 * Converts parsed level JSON into the board's form: a grid width and height plus the dots in file
 * order, each linked to the dots before and after it.
 */
package com.alrofen.hellolines.games.fill_one_line;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public class LevelData {
	int width;
	int height;
	public List<Dot> dots = new ArrayList<Dot>();

	public static LevelData fromRawData(RawData raw) {
		LevelData levelData = new LevelData();
		levelData.width = raw.w;
		levelData.height = raw.h;
		Dot prev = null;
		for (RawDot rawDot : raw.L) {
			Dot dot = Dot.fromRawDot(rawDot);
			Gdx.app.log("Brightfield", "dot:" + dot);

			if (prev != null) {
				dot.prev = prev;
				prev.next = dot;
			}
			levelData.dots.add(dot);
			prev = dot;
		}
		return levelData;
	}

}
