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
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.UnlockCatalog.UnlockInfo;

public class LevelResultGroup extends e {

	public interface ResultListener {
		void onResult(UnlockInfo result);
	}
	
	UnlockInfo result;
	ResultListener listener;
	g panel;
	j firstLabel;
	j secondLabel;
	j countLabel;
	private int mode;

	public LevelResultGroup(String title, int mode) {
		this.mode = mode;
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
		panel = new g(GameAssets.unlockBg);
		panel.a(ScreenConfig.designWidth / 2, ScreenConfig.designHeight / 2, 1);
		c(panel);
		g closeBtn = new g(GameAssets.unlockClose);
		// The close button is positioned from the panel's coordinates, so the panel has to be
		// placed before it.
		closeBtn.a(panel.k() + panel.m(), panel.l() + panel.n(), 18);
		c(closeBtn);
		closeBtn.a(new com.badlogic.gdx.f.a.c.e() {

			@Override
			public void b(f event, float x, float y) {
				SoundManager.playClick();
				// Closing only dismisses the group. The listener is notified only from the OK
				// button.
				LevelResultGroup.this.dismiss();
			}
		});
		com.badlogic.gdx.graphics.n icon;
		// Mode 2 and any value not listed fall through to the menu logo.
		switch (mode) {
		case 0:
			icon = GameAssets.logoNotCross;
			break;
		case 1:
			icon = GameAssets.logoOneLine;
			break;
		case 3:
			icon = GameAssets.logoFillOneLine;
			break;
		case 4:
			icon = GameAssets.logoFillLines;
			break;
		default:
			icon = GameAssets.logoMenu;
		}
		g logoImage = new g(icon);
		logoImage.a(panel.k() + panel.m() / 2, panel.l() + panel.n() - 170,
				1);
		c(logoImage);
		j nameLabel = new j(title, new j.a(
				GameAssets.gameFont, b.e));
		nameLabel.i(0.8f);
		nameLabel.e_();
		nameLabel.a(panel.k() + panel.m() / 2, panel.l()
				+ 615, 1);
		c(nameLabel);
		firstLabel = new j(title, new j.a(
				GameAssets.gameFont, b.c));
		firstLabel.i(0.5f);
		c(firstLabel);
		secondLabel = new j(title, new j.a(
				GameAssets.gameFont, b.c));
		secondLabel.i(0.5f);
		c(secondLabel);
		// showResult overwrites this text with the unlock cost.
		countLabel = new j("100", new j.a(
				GameAssets.gameFont, b.e));
		countLabel.i(0.7f);
		c(countLabel);
		layoutLabels();
		i okBtn = new i(GameAssets.translate("ok"), new i.a(
				new n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.unlockBtn)), null, null,
				GameAssets.gameFont));
		j okLabel = okBtn.R();
		okLabel.i(0.6f);
		okLabel.e_();
		okBtn.a(m() / 2, panel.l() + 117, 1);
		c(okBtn);
		okBtn.a(new com.badlogic.gdx.f.a.c.e() {

			@Override
			public void b(f event, float x, float y) {
				// result and listener are assigned only in showResult. Before that call, pressing
				// OK does nothing. Both keep their last values after dismiss.
				if (listener != null) {
					listener.onResult(result);
				}
			}

		});
	}

	private void layoutLabels() {
		firstLabel.e_();
		// The vertical offsets 615, 534 and 460 keep the name, the first line and the second line
		// stacked downward with gaps of 81 and 74.
		firstLabel.a(panel.k() + panel.m() / 2, panel.l()
				+ 534, 1);
		secondLabel.e_();
		secondLabel.a(panel.k() + panel.m() / 2, panel.l()
				+ 460, 1);
		countLabel.e_();
		countLabel.a(panel.k() + 319, panel.l() + 322, 1);
	}
	
	public void showResult(UnlockInfo res, ResultListener listener_) {
		result = res;
		listener = listener_;
		firstLabel.a(res.title);
		secondLabel.a(res.description);
		countLabel.a(String.valueOf(res.cost));
		// This runs again after the three texts are replaced, so the labels are positioned for the
		// new content rather than the constructor's.
		layoutLabels();
		f(0.0f);
		a(a.b(0.0f));
		a(true);
		a(a.b(a.b(1.0f, 1.0f, 0.35f, d.e_3),
				a.c(1.0f, 0.35f, d.e_3)));
	}
	
	public void dismiss() {
		a(a.a(a.c(0), a.b(a.c(0,
				0.3f, d.e_3), a.b(0,
				0, 0.3f, d.e_3)), new a_2() {
			@Override
			public boolean a(float delta) {
				LevelResultGroup.this.a(false);
				return true;
			}
		}));
	}
	
}
