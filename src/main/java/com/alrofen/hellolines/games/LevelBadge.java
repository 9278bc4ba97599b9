/*
 * Builds a fixed-size scene2d badge for one level: a background image with a centered number
 * label, both picked by an integer state from 0 to 3. The state selects one of four GameAssets
 * textures and the label color, black for state 0 and white otherwise. Unknown states fall back to
 * the state-0 look. The origin is centered so that playBounce rotates the badge about its middle.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;

public class LevelBadge extends Group {
	private Image badge;
	private Label valueLabel;
	private TextureRegionDrawable iconOne;
	private TextureRegionDrawable iconThree;
	private TextureRegionDrawable iconTwo;
	private TextureRegionDrawable iconZero;

	public LevelBadge(int state, int value) {
		setSize(216.0F, 200.0F);
		iconOne = new TextureRegionDrawable(new TextureRegion(GameAssets.levelItemBgPass));
		iconThree = new TextureRegionDrawable(new TextureRegion(GameAssets.levelItemBgCurrent));
		iconTwo = new TextureRegionDrawable(new TextureRegion(GameAssets.levelItemBgSkip));
		iconZero = new TextureRegionDrawable(new TextureRegion(GameAssets.levelItemBgNormal));
		
		// iconFor reads the four drawables, so they must be created above before this call.
		badge = new Image(iconFor(state));
		// Centered on the 216x200 group; the label below uses the same point, so the number sits
		// on the image.
		badge.setPosition(getWidth() / 2F, getHeight() / 2F, Align.center);
		addActor(badge);
		
		Color color = colorFor(state);
		valueLabel = new Label("", new Label.LabelStyle(GameAssets.gameFont, color));
		valueLabel.setFontScale(0.7F);
		valueLabel.setAlignment(Align.center);
		valueLabel.setPosition(getWidth() / 2F, getHeight() / 2F, Align.center);
		valueLabel.setText(String.valueOf(value));
		addActor(valueLabel);
		setOrigin(Align.center);
	}

	private Color colorFor(int state) {
		switch (state) {
		case 0: return Color.BLACK;
		case 1: return Color.WHITE;
		case 2: return Color.WHITE;
		case 3: return Color.WHITE;
		}
		return Color.BLACK;
	}
	
	private Drawable iconFor(int state) {
		switch (state) {
		case 0: return iconZero;
		case 1: return iconOne;
		case 2: return iconTwo;
		case 3: return iconThree;
		}
		return iconZero;
	}

	public void playBounce() {
		// Swings to -20 then 20 degrees three times at 0.1 s per step, then returns to 0, about
		// 0.7 s in all.
		addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.rotateTo(-20F, 0.1F), Actions.rotateTo(20F, 0.1F))), Actions.rotateTo(0.0F, 0.1F)));
	}
}
