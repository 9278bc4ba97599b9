/*
 * Shows an unlock dialog over a dimmed screen. The constructor builds the panel once, picking the
 * logo from mode and fixing the name label to title. showResult fills the title, description and
 * cost from an UnlockInfo, lays them out again and grows the dialog in. OK hands the stored
 * UnlockInfo to the listener and leaves closing to it. The close button plays a click and calls
 * dismiss, which shrinks and fades the dialog before hiding it.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.PuzzleUnlockManager.UnlockInfo;

public class LevelResultGroup extends Group {

	public interface ResultListener {
		void onResult(UnlockInfo result);
	}
	
	/**
	 * Stored by showResult and passed back unchanged through onResult. listener stays null until
	 * showResult, so OK does nothing before that.
	 */
	UnlockInfo result;
	ResultListener listener;
	Image panel;
	Label titleLabel;
	Label descriptionLabel;
	Label costLabel;
	private int mode;

	public LevelResultGroup(String title, int mode) {
		this.mode = mode;
		setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		setOrigin(Align.center);
		// dimmed full-screen backdrop
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0x00000088));
		pixmap.fill();
		Image bgImage = new Image(new Texture(pixmap));
		pixmap.dispose();
		bgImage.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		addActor(bgImage);
		panel = new Image(GameAssets.unlockBg);
		panel.setPosition(ScreenConfig.designWidth / 2, ScreenConfig.designHeight / 2, Align.center);
		addActor(panel);
		Image closeBtn = new Image(GameAssets.unlockClose);
		// Align.topRight puts the button's top-right corner on the panel's top-right corner, so
		// the button sits inside the panel.
		closeBtn.setPosition(panel.getX() + panel.getWidth(), panel.getY() + panel.getHeight(), Align.topRight);
		addActor(closeBtn);
		closeBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playClick();
				LevelResultGroup.this.dismiss();
			}
		});
		Texture icon;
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
		Image logoImage = new Image(icon);
		logoImage.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY() + panel.getHeight() - 170,
				Align.center);
		addActor(logoImage);
		// Unlike titleLabel, this label keeps the constructor's title; showResult never changes
		// it.
		Label nameLabel = new Label(title, new Label.LabelStyle(
				GameAssets.gameFont, Color.BLACK));
		nameLabel.setFontScale(0.8f);
		nameLabel.pack();
		nameLabel.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
				+ 615, Align.center);
		addActor(nameLabel);
		titleLabel = new Label(title, new Label.LabelStyle(
				GameAssets.gameFont, Color.GRAY));
		titleLabel.setFontScale(0.5f);
		addActor(titleLabel);
		descriptionLabel = new Label(title, new Label.LabelStyle(
				GameAssets.gameFont, Color.GRAY));
		descriptionLabel.setFontScale(0.5f);
		addActor(descriptionLabel);
		costLabel = new Label("100", new Label.LabelStyle(
				GameAssets.gameFont, Color.BLACK));
		costLabel.setFontScale(0.7f);
		addActor(costLabel);
		// Run here so the labels already have a size and position before showResult is first
		// called.
		layoutLabels();
		ImageTextButton okBtn = new ImageTextButton(GameAssets.translate("ok"), new ImageTextButton.ImageTextButtonStyle(
				new TextureRegionDrawable(new TextureRegion(GameAssets.unlockBtn)), null, null,
				GameAssets.gameFont));
		Label okLabel = okBtn.getLabel();
		okLabel.setFontScale(0.6f);
		okLabel.pack();
		okBtn.setPosition(getWidth() / 2, panel.getY() + 117, Align.center);
		addActor(okBtn);
		okBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null) {
					listener.onResult(result);
				}
			}

		});
	}

	/**
	 * Each label is packed to its current text and then centered on a fixed point measured from
	 * the panel's lower-left corner, so this must run after any setText. Without pack, a longer
	 * description would keep its old width and lose its centering. Example: a panel at y 300 puts
	 * the title center at y 834 and the description at y 760.
	 */
	private void layoutLabels() {
		titleLabel.pack();
		titleLabel.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
				+ 534, Align.center);
		descriptionLabel.pack();
		descriptionLabel.setPosition(panel.getX() + panel.getWidth() / 2, panel.getY()
				+ 460, Align.center);
		costLabel.pack();
		// The cost is centered 319 in from the panel's left edge, not on the panel's middle.
		costLabel.setPosition(panel.getX() + 319, panel.getY() + 322, Align.center);
	}
	
	public void showResult(UnlockInfo res, ResultListener listener) {
		result = res;
		this.listener = listener;
		titleLabel.setText(res.title);
		descriptionLabel.setText(res.description);
		costLabel.setText(String.valueOf(res.cost));
		layoutLabels();
		setScale(0.0f);
		// Queued before the fade-in so that, in the same frame, alpha is already zero when the
		// fade-in reads its start value. Scale is set directly instead.
		addAction(Actions.alpha(0.0f));
		setVisible(true);
		addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.35f, Interpolation.fade),
				Actions.alpha(1.0f, 0.35f, Interpolation.fade)));
	}
	
	public void dismiss() {
		// The dialog stays visible during the 0.3 s shrink and fade; the last action hides it.
		addAction(Actions.sequence(Actions.delay(0), Actions.parallel(Actions.alpha(0,
				0.3f, Interpolation.fade), Actions.scaleTo(0,
				0, 0.3f, Interpolation.fade)), new Action() {
			@Override
			public boolean act(float delta) {
				LevelResultGroup.this.setVisible(false);
				return true;
			}
		}));
	}
	
}
