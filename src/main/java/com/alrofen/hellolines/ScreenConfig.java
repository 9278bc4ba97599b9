/*
 * Holds the 1080 by 1920 design size and picks a viewport for it based on the aspect ratio that
 * the platform callback reports.
 */
package com.alrofen.hellolines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import java.util.ArrayList;
import java.util.List;

public class ScreenConfig {
	public static int designWidth = 1080;
	public static int designHeight = 1920;

	public static float scale = 1.0f;

	public static List<AspectRatio> aspectRatios = new ArrayList<AspectRatio>();

	static {
		// Each entry keeps the width at 1080 and sets the height to 1080 times the ratio, e.g.
		// 16:9 gives 1920.
		aspectRatios.add(new AspectRatio("4:3", 1080, 1440));
		aspectRatios.add(new AspectRatio("3:2", 1080, 1620));
		aspectRatios.add(new AspectRatio("8:5", 1080, 1728));
		aspectRatios.add(new AspectRatio("5:3", 1080, 1800));
		aspectRatios.add(new AspectRatio("16:9", 1080, 1920));
		aspectRatios.add(new AspectRatio("17:9", 1080, 2040));
		aspectRatios.add(new AspectRatio("2:1", 1080, 2160));
		aspectRatios.add(new AspectRatio("18.5:9", 1080, 2220));
	}

	public static Viewport createViewport() {
		float aspect = HelloLinesGame.platform.getAspectRatio();

		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();

		Gdx.app.log("Conf", "width:" + w + ", h:" + h + ", wh:" + w / h);

		// Ratios strictly between 1.5 and 1.8, such as 16:9 at about 1.78, stretch the design to
		// fill the screen. Other ratios, including the base callback's 1, use ExtendViewport,
		// which keeps the design's proportions and enlarges the world along one axis.
		if (aspect > 1.50f && aspect < 1.80f) {
			return new StretchViewport(designWidth, designHeight);
		}

		return new ExtendViewport(designWidth, designHeight);
	}

	static class AspectRatio {
		public String name;
		public int width;
		public int height;

		public AspectRatio(String name, int w, int h) {
			this.name = name;
			this.width = w;
			this.height = h;
		}
	}

	public static int topOffset = 140;
}
