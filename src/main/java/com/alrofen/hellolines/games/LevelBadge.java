package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.a.a;
import com.alrofen.hellolines.GameAssets;

/**
 * A 216 by 200 tile with a state background and the value centred on it.
 */
public class LevelBadge extends com.badlogic.gdx.f.a.e {
	private com.badlogic.gdx.f.a.b.g badge;
	private com.badlogic.gdx.f.a.b.j valueLabel;
	private com.badlogic.gdx.f.a.c.n iconOne;
	private com.badlogic.gdx.f.a.c.n iconThree;
	private com.badlogic.gdx.f.a.c.n iconTwo;
	private com.badlogic.gdx.f.a.c.n iconZero;

	public LevelBadge(int state, int value) {
		c(216.0F, 200.0F);
		iconOne = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.levelItemBgOne));
		iconThree = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.levelItemBgCurrent));
		iconTwo = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.levelItemBgSkip));
		iconZero = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.levelItemBgNormal));
		
		// State 3 uses the current-level image and 2 the skip image. Any state outside 1 to 3
		// falls back to the same image as 0.
		badge = new com.badlogic.gdx.f.a.b.g(iconFor(state));
		badge.a(m() / 2F, n() / 2F, 1);
		c(badge);
		
		com.badlogic.gdx.graphics.b color = colorFor(state);
		valueLabel = new com.badlogic.gdx.f.a.b.j("", new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, color));
		valueLabel.i(0.7F);
		valueLabel.e(1);
		valueLabel.a(m() / 2F, n() / 2F, 1);
		valueLabel.a(String.valueOf(value));
		c(valueLabel);
		c(1);
	}

	/**
	 * State 0 and unknown states share one colour, and states 1 to 3 share another.
	 */
	private com.badlogic.gdx.graphics.b colorFor(int state) {
		switch (state) {
		case 0: return com.badlogic.gdx.graphics.b.e;
		case 1: return com.badlogic.gdx.graphics.b.a;
		case 2: return com.badlogic.gdx.graphics.b.a;
		case 3: return com.badlogic.gdx.graphics.b.a;
		}
		return com.badlogic.gdx.graphics.b.e;
	}
	
	private com.badlogic.gdx.f.a.c.g iconFor(int state) {
		switch (state) {
		case 0: return iconZero;
		case 1: return iconOne;
		case 2: return iconTwo;
		case 3: return iconThree;
		}
		return iconZero;
	}

	public void playBounce() {
		a(a.a(a.a(3, a.a(a.c(-20F, 0.1F), a.c(20F, 0.1F))), a.c(0.0F, 0.1F)));
	}
}
