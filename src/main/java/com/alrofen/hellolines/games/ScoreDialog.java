/*
 * Full-screen store page: a light backdrop, a white top bar with the back button, title and gem
 * count, and a MenuBuyView. show hides the screen's banner, grows the page in and logs the opening
 * through EventLogger. The back button plays a click and calls hide, which shrinks and fades the
 * page, hides it and then lets the screen update its banner. updateScore rereads the gem total and
 * refreshes the buy view, and it is the only way the page picks up new gem values.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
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
import com.alrofen.hellolines.menu.MenuBuyView;
import com.alrofen.hellolines.EventLogger;

public class ScoreDialog extends Group {

	/**
	 * Used only for the banner calls in show and hide.
	 */
	private GameScreen screen;
	private Label scoreLabel;
	private MenuBuyView buyView;
	
	public ScoreDialog(GameScreen screen) {
		this.screen = screen;
		setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		setOrigin(Align.center);
		// full-screen backdrop
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0xe2e2e2ff));
		pixmap.fill();
		Image bgImage = new Image(new Texture(pixmap));
		pixmap.dispose();
		bgImage.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		addActor(bgImage);
		// top bar behind the title
		pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(new Color(0xffffffff));
		pixmap.fill();
		Image topImage = new Image(new Texture(pixmap));
		pixmap.dispose();
		topImage.setSize(ScreenConfig.designWidth, 180);
		topImage.setPosition(0, ScreenConfig.designHeight - 180);
		addActor(topImage);
		// Added after the backdrop and top bar but before the title and gem bar, so it draws over
		// the former and under the latter.
		buyView = new MenuBuyView(true);
		buyView.setOrigin(Align.center);
		addActor(buyView);
		ImageButton backBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(GameAssets.backIcon)),
				new TextureRegionDrawable(new TextureRegion(GameAssets.backPressedIcon)));
		backBtn.setSize(180, 180);
		// Align.topLeft places the 180x180 button's top-left corner at the page's top-left, so it
		// fills the left end of the 180-high top bar.
		backBtn.setPosition(0, ScreenConfig.designHeight, Align.topLeft);
		addActor(backBtn);
		backBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playClick();
				hide();
			}

		});
		Label title = new Label(GameAssets.translate("store"), new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
		title.setFontScale(0.7f);
		title.pack();
		title.setPosition(ScreenConfig.designWidth / 2, ScreenConfig.designHeight - 90, Align.center);
		addActor(title);
		Image gemBar = new Image(GameAssets.gemBarBgNoPlus);
		// The bar's right edge ends 20 from the page's right edge, and its top sits 45 below the
		// page's top.
		gemBar.setPosition(ScreenConfig.designWidth - gemBar.getWidth() - 20.f, ScreenConfig.designHeight - 45 - gemBar.getHeight());
		addActor(gemBar);
		// The gem count is read only once, here. updateScore must be called for the label and the
		// buyView to show later changes.
		String gems = String.valueOf(GameSettings.getGems());
		scoreLabel = new Label(gems, new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
		scoreLabel.setFontScale(0.5f);
		scoreLabel.setPosition(gemBar.getX() + gemBar.getWidth() / 2, gemBar.getY() + gemBar
				.getHeight() / 2, Align.center);
		// updateScore sets new text without packing or moving the label, so center alignment keeps
		// a count with more or fewer digits centered on the gem bar.
		scoreLabel.setAlignment(Align.center);
		addActor(scoreLabel);
	}
	
	public void updateScore() {
		scoreLabel.setText(String.valueOf(GameSettings.getGems()));
		buyView.refresh();		
	}
	
	public void show() {
		// show hides the banner, and hide's final step calls updateBanner. Keep the
		// two paired so each opening of the dialog is matched when it closes.
		screen.hideBanner();
		setScale(0.0f);
		// Queued before the fade-in so alpha is already zero when the fade-in starts in the same
		// frame.
		addAction(Actions.alpha(0.0f));
		this.setVisible(true);
		addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.35f, Interpolation.fade), Actions.alpha(1.0f, 0.35f, Interpolation.fade)));
		EventLogger.logEvent(2, 1, 0, 0, 0, "");
	}
	
	public void hide() {
		addAction(Actions.sequence(Actions.delay(0), Actions.parallel(Actions.alpha(0, 0.3f, Interpolation.fade),
				Actions.scaleTo(0, 0, 0.3f, Interpolation.fade)), new Action() {
			@Override
			public boolean act(float delta) {
				ScoreDialog.this.setVisible(false);
				screen.updateBanner();
				return true;
			}
		}));
	}
	
}
