package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.d;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.platform.PlatformBridge;

public class BonusGroup extends e {

	private g wheel;
	private n normalImage;
	private n highlightImage;
	private g pointerImage;
	private g bonusImage;
	private float centerX;
	private float centerY;
	private j bonusLabel;
	boolean animating = false;
	
	public BonusGroup() {
		c(ScreenConfig.designWidth, ScreenConfig.designHeight);
		c(1);
		// dimmed full-screen backdrop
		l pixmap = new l(1, 1, l.c.RGBA8888);
		pixmap.a(new b(0x00000088));
		pixmap.a();
		g bgImage = new g(new com.badlogic.gdx.graphics.n(pixmap));
		pixmap.c();
		bgImage.c(ScreenConfig.designWidth, ScreenConfig.designHeight);
		c(bgImage);

		wheel = new g(GameAssets.winGiftEffect);
		wheel.a(m() / 2, n() / 2, 1);
		wheel.c(1);
		c(wheel);

		normalImage = new n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.winGiftOpen));
		highlightImage = new n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.winGiftOpenEmpty));
		pointerImage = new g(normalImage);
		pointerImage.a(m() / 2, n() / 2, 1);
		c(pointerImage);

		bonusImage = new g(GameAssets.winGemOpen);
		// The center is saved once from the group's size and used to return the gem image to its
		// start on every run.
		centerX = m() / 2;
		centerY = n() / 2;
		bonusImage.a(centerX, centerY, 1);
		bonusImage.a(false);
		c(bonusImage);

		// showBonus replaces this text with the value passed in.
		bonusLabel = new j("+5", new j.a(
				GameAssets.gameFont, b.a));
		bonusLabel.i(1.2f);
		// The label sits 200 above the gift and the OK button 200 below it. Both are computed from
		// pointerImage, so the gift must be placed first.
		bonusLabel.a(m() / 2, pointerImage.l() + pointerImage.n() + 200, 1);
		bonusLabel.e(1);
		c(bonusLabel);

		i okBtn = new i(GameAssets.translate("ok"), new i.a(
				new n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.winOk)), null, null,
				GameAssets.gameFont));
		j okLabel = okBtn.R();
		okLabel.i(0.8f);
		okLabel.e_();
		okBtn.a((m() - okBtn.m()) / 2, pointerImage
				.l()
				- okBtn.n() - 200);
		c(okBtn);
		okBtn.a(new com.badlogic.gdx.f.a.c.e() {

			@Override
			public void b(f event, float x, float y) {
				// This blocks repeated taps while the gem animation runs. The flag is cleared only
				// in showBonus.
				if (animating) {
					return;
				}
				startBonus();
			}

		});
	}
	
	private void startBonus() {
		animating = true;
		bonusImage.a(a.b(1, 1));
		bonusImage.a(a.b(1));
		// The sequence below moves the image away from the center, so it is put back before each
		// run.
		bonusImage.a(centerX, centerY, 1);
		bonusImage.a(true);
		pointerImage.a(highlightImage);
		bonusImage.a(a.a(a.c(0.4f), a.b(a.a(45,
				n() - 126, 0.4f), a.b(0.270f, 0.270f, 0.4f), a
				.e(0.5f, 0.4f)), a.c(0.4f), new a_2() {

			@Override
			public boolean a(float delta) {
				// The game screen is refreshed only after the whole gem sequence has finished.
				dismiss();
				PlatformBridge.updateGameScreen();
				return true;
			}
		}));
	}
	
	public void showBonus(String bonus) {
		animating = false;
		pointerImage.a(normalImage);
		bonusImage.a(false);
		bonusLabel.a(bonus);
		f(0.0f);
		a(a.a(0.0f));
		a(true);
		a(a.a(a.b(a.b(1.0f, 1.0f, 0.7f, d.e_3),
				a.c(1.0f, 0.7f, d.e_3)), new a_2() {
			@Override
			public boolean a(float delta) {
				// keep the glow behind the gift spinning
				wheel.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.d(-360, 12.0f)));
				return true;
			}
		}));
	}
	
	public void dismiss() {
		a(a.a(a.c(0), a.b(a.c(0,
				0.3f, d.e_3), a.b(0,
				0, 0.3f, d.e_3)), new a_2() {
			@Override
			public boolean a(float delta) {
				BonusGroup.this.a(false);
				// This runs on every dismiss, matching the spin that showBonus adds on every show.
				wheel.b();
				return true;
			}
		}));
	}

}
