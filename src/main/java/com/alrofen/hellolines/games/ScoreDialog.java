package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.d;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.menu.MenuBuyView;
import com.alrofen.hellolines.platform.EventTracker;

public class ScoreDialog extends e {

	private GameScreen screen;
	private j scoreLabel;
	private MenuBuyView wheel;
	
	public ScoreDialog(GameScreen screen) {
		this.screen = screen;
		c(ScreenConfig.designWidth, ScreenConfig.designHeight);
		c(1);
		// full-screen backdrop
		l pixmap = new l(1, 1, l.c.RGBA8888);
		pixmap.a(new b(0xe2e2e2ff));
		pixmap.a();
		g bgImage = new g(new com.badlogic.gdx.graphics.n(pixmap));
		pixmap.c();
		bgImage.c(ScreenConfig.designWidth, ScreenConfig.designHeight);
		c(bgImage);
		// top bar behind the title
		pixmap = new l(1, 1, l.c.RGBA8888);
		pixmap.a(new b(0xffffffff));
		pixmap.a();
		g topImage = new g(new com.badlogic.gdx.graphics.n(pixmap));
		pixmap.c();
		topImage.c(ScreenConfig.designWidth, 180);
		// The bar is 180 units tall and is anchored so that it fills the top 180 units. The title
		// at designHeight - 90 sits on its middle (180 / 2 = 90), and the 180x180 back button
		// matches its height.
		topImage.a(0, ScreenConfig.designHeight - 180);
		c(topImage);
		wheel = new MenuBuyView(true);
		wheel.c(1);
		c(wheel);
		h backBtn = new h(new n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.backIcon)),
				new n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.backPressedIcon)));
		backBtn.c(180, 180);
		backBtn.a(0, ScreenConfig.designHeight, 10);
		c(backBtn);
		backBtn.a(new com.badlogic.gdx.f.a.c.e() {

			@Override
			public void b(f event, float x, float y) {
				SoundManager.playClick();
				hide();
			}

		});
		j title = new j(GameAssets.translate("store"), new j.a(GameAssets.gameFont, b.e));
		title.i(0.7f);
		title.e_();
		title.a(ScreenConfig.designWidth / 2, ScreenConfig.designHeight - 90, 1);
		c(title);
		g gemBar = new g(GameAssets.gemBarBgNoPlus);
		gemBar.a(ScreenConfig.designWidth - gemBar.m() - 20.f, ScreenConfig.designHeight - 45 - gemBar.n());
		c(gemBar);
		// The gem count is read only once, here. updateScore must be called for the label and the
		// wheel to show later changes.
		String gems = String.valueOf(GameSettings.getGems());
		scoreLabel = new j(gems, new j.a(GameAssets.gameFont, b.e));
		scoreLabel.i(0.5f);
		// This position is computed from the gem bar's coordinates, so it has to come after the
		// bar is placed.
		scoreLabel.a(gemBar.k() + gemBar.m() / 2, gemBar.l() + gemBar
				.n() / 2, 1);
		scoreLabel.e(1);
		c(scoreLabel);
	}
	
	public void updateScore() {
		scoreLabel.a(String.valueOf(GameSettings.getGems()));
		wheel.refresh();		
	}
	
	public void show() {
		// show ends the screen's session, and hide's final step calls reportLevelStart. Keep the
		// two paired so each opening of the dialog is matched when it closes.
		screen.endSession();
		f(0.0f);
		a(a.b(0.0f));
		this.a(true);
		a(a.b(a.b(1.0f, 1.0f, 0.35f, d.e_3), a.c(1.0f, 0.35f, d.e_3)));
		EventTracker.trackEvent(2, 1, 0, 0, 0, "");
	}
	
	public void hide() {
		a(a.a(a.c(0), a.b(a.c(0, 0.3f, d.e_3),
				a.b(0, 0, 0.3f, d.e_3)), new a_2() {
			@Override
			public boolean a(float delta) {
				ScoreDialog.this.a(false);
				screen.reportLevelStart();
				return true;
			}
		}));
	}
	
}
