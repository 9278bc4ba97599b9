package com.alrofen.hellolines.games.fill_one_line;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public class LevelData {
	int width;
	int height;
	public List<Dot> dots = new ArrayList<Dot>();

	/**
	 * Keeps the dots in file order and links each to its neighbours. raw.L must not be null.
	 */
	public static LevelData fromRawData(RawData raw) {
		LevelData levelData = new LevelData();
		levelData.width = raw.w;
		levelData.height = raw.h;
		Dot prev = null;
		for (RawDot dot : raw.L) {
			Dot d = Dot.fromRawDot(dot);
			Gdx.app.log("Brightfield", "dot:" + d);

			if (prev != null) {
				d.prev = prev;
				prev.next = d;
			}
			levelData.dots.add(d);
			prev = d;
		}
		return levelData;
	}

}
