/*
 * Shows a modal reward overlay. showBonus puts back the full gift picture, sets the reward text,
 * grows the group in from zero and then starts the wheel turning. Pressing OK runs startBonus,
 * which swaps to the empty gift and flies bonusImage toward the top left while it shrinks and
 * fades. It then calls dismiss and refreshes the game screen through HelloLinesGame.instance.
 * dismiss shrinks the group away, hides it and stops the wheel.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.HelloLinesGame;

public class BonusGroup extends Group {

	private Image wheel;
	private TextureRegionDrawable giftDrawable;
	private TextureRegionDrawable emptyGiftDrawable;
	private Image giftImage;
	private Image bonusImage;
	private float centerX;
	private float centerY;
	private Label bonusLabel;
	/**
	 * Set by startBonus and cleared only by showBonus, so OK clicks after the first are ignored
	 * until the overlay is shown again.
	 */
	boolean animating = false;
	
	public BonusGroup() {
		setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		setOrigin(Align.center);
		// dimmed full-screen backdrop
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0x00000088));
		pixmap.fill();
		// A 1x1 texture stretched over the design area; the pixmap can be disposed at once because
		// the Texture has already uploaded its pixels.
		Image bgImage = new Image(new Texture(pixmap));
		pixmap.dispose();
		bgImage.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		addActor(bgImage);

		wheel = new Image(GameAssets.winGiftEffect);
		wheel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		wheel.setOrigin(Align.center);
		addActor(wheel);

		giftDrawable = new TextureRegionDrawable(new TextureRegion(GameAssets.winGiftOpen));
		emptyGiftDrawable = new TextureRegionDrawable(new TextureRegion(GameAssets.winGiftOpenEmpty));
		giftImage = new Image(giftDrawable);
		giftImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(giftImage);

		bonusImage = new Image(GameAssets.winGemOpen);
		// Kept so startBonus can put bonusImage back in the middle after an earlier flight left it
		// near the corner.
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		bonusImage.setPosition(centerX, centerY, Align.center);
		bonusImage.setVisible(false);
		addActor(bonusImage);

		bonusLabel = new Label("+5", new Label.LabelStyle(
				GameAssets.gameFont, Color.WHITE));
		bonusLabel.setFontScale(1.2f);
		// The label sits 200 above the gift and the OK button 200 below it. Both are computed from
		// giftImage, so the gift must be placed first.
		bonusLabel.setPosition(getWidth() / 2, giftImage.getY() + giftImage.getHeight() + 200, Align.center);
		// showBonus changes the text without packing or moving the label, so center alignment is
		// what keeps a longer or shorter reward centered inside the bounds sized here for "+5".
		bonusLabel.setAlignment(Align.center);
		addActor(bonusLabel);

		ImageTextButton okBtn = new ImageTextButton(GameAssets.translate("ok"), new ImageTextButton.ImageTextButtonStyle(
				new TextureRegionDrawable(new TextureRegion(GameAssets.winOk)), null, null,
				GameAssets.gameFont));
		Label okLabel = okBtn.getLabel();
		okLabel.setFontScale(0.8f);
		okLabel.pack();
		okBtn.setPosition((getWidth() - okBtn.getWidth()) / 2, giftImage
				.getY()
				- okBtn.getHeight() - 200);
		addActor(okBtn);
		okBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (animating) {
					return;
				}
				startBonus();
			}

		});
	}
	
	private void startBonus() {
		animating = true;
		// These instant actions undo the 0.27 scale and 0.5 alpha that an earlier flight left
		// behind. They are queued ahead of the sequence so they apply before it starts.
		bonusImage.addAction(Actions.scaleTo(1, 1));
		bonusImage.addAction(Actions.alpha(1));
		bonusImage.setPosition(centerX, centerY, Align.center);
		bonusImage.setVisible(true);
		giftImage.setDrawable(emptyGiftDrawable);
		// Timeline: a 0.4 s pause, then 0.4 s in which the image's lower-left corner moves to x 45
		// and 126 below the group's top while it shrinks and half-fades, then another 0.4 s pause,
		// so dismiss starts 1.2 s after the click.
		bonusImage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.parallel(Actions.moveTo(45,
				getHeight() - 126, 0.4f), Actions.scaleTo(0.270f, 0.270f, 0.4f), Actions
				.alpha(0.5f, 0.4f)), Actions.delay(0.4f), new Action() {

			@Override
			public boolean act(float delta) {
				dismiss();
				HelloLinesGame.instance.updateGameScreen();
				return true;
			}
		}));
	}
	
	public void showBonus(String bonus) {
		animating = false;
		giftImage.setDrawable(giftDrawable);
		bonusImage.setVisible(false);
		bonusLabel.setText(bonus);
		setScale(0.0f);
		addAction(Actions.rotateTo(0.0f));
		setVisible(true);
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.7f, Interpolation.fade),
				Actions.alpha(1.0f, 0.7f, Interpolation.fade)), new Action() {
			@Override
			public boolean act(float delta) {
				// keep the glow behind the gift spinning
				wheel.addAction(Actions.forever(Actions.rotateBy(-360, 12.0f)));
				return true;
			}
		}));
	}
	
	public void dismiss() {
		// The group stays visible while it scales and fades to zero over 0.3 s; only the final
		// one-shot action hides it and removes the wheel's endless rotation.
		addAction(Actions.sequence(Actions.delay(0), Actions.parallel(Actions.alpha(0,
				0.3f, Interpolation.fade), Actions.scaleTo(0,
				0, 0.3f, Interpolation.fade)), new Action() {
			@Override
			public boolean act(float delta) {
				BonusGroup.this.setVisible(false);
				wheel.clearActions();
				return true;
			}
		}));
	}

}
