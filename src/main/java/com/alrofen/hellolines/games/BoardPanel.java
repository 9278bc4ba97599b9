/*
 * Builds and animates the panel shown after a level is won: a white backdrop, a gem counter that
 * opens the store, a banner and message, a progress bar toward a gem reward, a screenshot preview,
 * home, next and share buttons, an optional remove-ads offer, a bonus popup and a top effect
 * layer. showResult loads the values, starts the entrance animation and enables the buttons only
 * when that animation ends. hide runs the exit animation, then dismisses the popup, hides the
 * panel and releases the screenshot. The screenshot field is shared between the render thread and
 * a share thread, and both use the panel's monitor to reach it.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

public class BoardPanel extends Group {

    /**
     * Screen that receives every navigation, store, ad, banner and share request made from this
     * panel.
     */
    private GameScreen listener;
    private Image gemBar;
    private Label scoreLabel;
    ProgressBar progressBar;
    private Label progressLabel;
    Group removeAdGroup;
    private BonusGroup popup;
    private EffectActor overlay;
    /**
     * False from the start of showResult until its entrance animation's last action runs. While it
     * is false, the home, next, share and remove-ads clicks return early. The store listener does
     * not check it.
     */
    private boolean inputEnabled;
    private Image preview;
    /**
     * Set by showResult, read by the share thread, and released and nulled by hide. Every read and
     * write outside showResult happens inside synchronized(this).
     */
    private TextureRegion screenshot;


    /**
     * Type of hide's parameter; the next-level button passes null.
     */
    public interface Callback {
    }

    /**
     * Actors are added in drawing order, so later ones paint over earlier ones. Vertical positions
     * are chained (banner, progress bar, note, preview, buttons), so moving one actor shifts every
     * actor placed below it.
     */
    public BoardPanel(GameScreen listener) {
        this.listener = listener;

        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);

        setOrigin(Align.center);

        // background
        Pixmap bgShot = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        // A one-pixel white pixmap is stretched to the full design size. The pixmap is disposed
        // once the Texture has been built from it.
        bgShot.setColor(new Color(0xffffffff));
        bgShot.fill();
        Image colorActor = new Image(new Texture(bgShot));
        bgShot.dispose();
        colorActor.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        addActor(colorActor);

        gemBar = new Image(GameAssets.gemBarBg);
        // Keeps a 50-unit margin from the left and top edges.
        gemBar.setPosition(50, ScreenConfig.designHeight - gemBar.getHeight() - 50);
        addActor(gemBar);

        // gem count
        String text = String.valueOf(GameSettings.getGems());
        scoreLabel = new Label(text, new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        scoreLabel.setFontScale(0.5f);
        scoreLabel.setPosition(gemBar.getX() + gemBar.getWidth() / 2, gemBar.getY() + gemBar.getHeight() / 2
                , Align.center);
        scoreLabel.setAlignment(Align.center);
        addActor(scoreLabel);

        // One listener is shared by the bar and the number, so tapping either one opens the store,
        // even during the entrance animation.
        ClickListener storeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                listener.showStore();
            }
        };

        gemBar.addListener(storeListener);
        scoreLabel.addListener(storeListener);

        Image banner = new Image(GameAssets.winBanner);
        banner.setPosition(ScreenConfig.designWidth / 2, ScreenConfig.designHeight - 240, Align.center);
        addActor(banner);

        // message
        text = GameAssets.translate("excellent_passed");
        Label msgLabel = new Label(text
                , new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
        msgLabel.setFontScale(0.7f);
        msgLabel.setAlignment(Align.center);
        msgLabel.setPosition(ScreenConfig.designWidth / 2, banner.getY() + banner.getHeight() / 2 + 20
                , Align.center);
        addActor(msgLabel);

        // progress bar
        TextureRegionDrawable progressBarBgDrawable = new TextureRegionDrawable(
                new TextureRegion(GameAssets.winProgressBg));
        TextureRegionDrawable progressBarDrawable = new TextureRegionDrawable(
                new TextureRegion(GameAssets.winProgressKnob));
        ProgressBar.ProgressBarStyle progressStyle = new ProgressBar.ProgressBarStyle(
                progressBarBgDrawable, progressBarDrawable);
        progressStyle.knobBefore = progressBarDrawable;
        // The range is 0 to 100 with step 1, so the value is a percentage of the reward target.
        // setValue clamps values outside that range, so a total above the target shows as a full
        // bar.
        progressBar = new ProgressBar(0, 100
                , 1, false, progressStyle);
        progressBar.setSize(678, 79);
        progressBar.setPosition((ScreenConfig.designWidth - progressBar.getWidth()) / 2
                , banner.getY() - progressBar.getHeight() - 60);
        progressBar.setRound(true);
        progressBar.setValue(0);
        addActor(progressBar);


        // Placeholder text only; showResult replaces it with the "current / target" text before
        // the panel appears.
        progressLabel = new Label("0/5"
                , new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
        progressLabel.setFontScale(0.52f);
        progressLabel.setPosition(progressBar.getX(), progressBar.getY());
        progressLabel.setSize(progressBar.getWidth(), progressBar.getHeight());
        progressLabel.setAlignment(Align.center);
        addActor(progressLabel);

        Image card = new Image(GameAssets.winGem);
        // The gem icon overlaps the bar's left end by 12 units, and the gift icon below overlaps
        // its right end by 12 units.
        card.setPosition(progressBar.getX() - card.getWidth() + 12
                , progressBar.getY() - 19);
        addActor(card);

        card = new Image(GameAssets.winGift);
        card.setPosition(progressBar.getX() + progressBar.getWidth() - 12
                , progressBar.getY() - 29);
        addActor(card);

        msgLabel = new Label(GameAssets.translate("collection_gem_note")
                , new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        msgLabel.setFontScale(0.52f);
        msgLabel.setAlignment(Align.center);
        msgLabel.setSize(ScreenConfig.designWidth, 100);
        msgLabel.setPosition(0, progressBar.getY() - msgLabel.getHeight() - 30);
        addActor(msgLabel);


        // Shows the menu logo until showResult supplies a screenshot. Scaling.fit keeps the
        // image's aspect ratio inside the 700 by 700 box.
        preview = new Image(GameAssets.logoMenu);
        preview.setScaling(Scaling.fit);
        preview.setSize(700, 700);
        preview.setPosition(ScreenConfig.designWidth / 2, msgLabel.getY() - 350
                , Align.center);
        addActor(preview);

        // main menu
        Image button = new Image(GameAssets.winHome);
        // All three buttons share this y. The home and share buttons sit 262 units in from
        // opposite edges, which keeps them symmetric around the centred play button.
        float y = preview.getY() - button.getHeight() - 20;
        button.setPosition(262, y, Align.center);
        addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!inputEnabled) return;
                SoundManager.playClick();
                listener.showMenu();
            }
        });

        // next level
        button = new Image(GameAssets.winPlay);
        button.setPosition(ScreenConfig.designWidth / 2
                , y, Align.center);
        addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!inputEnabled) return;
                // No click sound here: the panel starts its exit animation and the interstitial
                // request is made at once, without waiting for the animation.
                hide(null);
                listener.showInterstitialAd();
            }
        });

        button = new Image(GameAssets.winShare);
        button.setPosition(ScreenConfig.designWidth - 262, y, Align.center);
        addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!inputEnabled) return;

                // The loading indicator is shown on the render thread, and the finally block below
                // hides it whatever the outcome.
                EventLogger.showLoading();
                // the screenshot is written to a file off the render thread, then shared
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Holds the panel's lock, so hide() cannot release the screenshot
                            // while it is written. After hide() has run it is null and the user
                            // gets the can't-share toast instead.
                            synchronized (BoardPanel.this) {
                                if (null != screenshot) {
                                    // Takes the pixmap from the screenshot texture's data, writes
                                    // it as a PNG to the cache path, and hands that path to the
                                    // screen for sharing.
                                    Pixmap pixmap = screenshot.getTexture().getTextureData().consumePixmap();
                                    String path = EventLogger.getCachePath("win.png");
                                    PixmapIO.writePNG(Gdx.files.absolute(path), pixmap);
                                    listener.sharePicture(path);
                                } else {
                                    EventLogger.showToast(
                                            GameAssets.translate("android_can_not_share"));

                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading, writing or sharing ends in the same toast
                            // as a missing screenshot.
                            e.printStackTrace();
                            EventLogger.showToast(
                                    GameAssets.translate("android_can_not_share"));
                        } finally {
                            EventLogger.hideLoading();
                        }
                    }
                }.start();
            }
        });

        // remove ads
        removeAdGroup = new Group();
        // The group is always built, so refresh can toggle it, but it is only added to the panel
        // when ads are on at construction time.
        Image removeAdIcon = new Image(GameAssets.winNoAd);
        removeAdGroup.setSize(removeAdIcon.getWidth(), removeAdIcon.getHeight());
        removeAdGroup.addActor(removeAdIcon);
        Label adLabel = new Label(GameAssets.translate("remove_ad"), new Label.LabelStyle(
                GameAssets.gameFont, Color.WHITE));
        adLabel.setFontScale(0.52f);
        adLabel.setPosition(removeAdGroup.getWidth() / 2 + 30, removeAdGroup.getHeight() / 2
                , Align.center);
        adLabel.setAlignment(Align.center);
        removeAdGroup.addActor(adLabel);
        // Centred horizontally, 300 units above the bottom edge.
        removeAdGroup.setPosition(ScreenConfig.designWidth / 2, 300
                , Align.center);

        // only offered while ads are still enabled
        if (GameSettings.shouldShowAds()) {
            addActor(removeAdGroup);
            removeAdGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(!inputEnabled)return;
                    SoundManager.playClick();
                    listener.showRemoveAdsOnWin();
                }
            });
        }


        // bonus popup
        popup = new BonusGroup();
        // Stays hidden until showResult reaches the reward and calls showBonus.
        popup.setVisible(false);
        addActor(popup);

        // Added last, so it covers the whole panel. Touch is disabled so taps pass through to the
        // buttons underneath.
        overlay = new EffectActor();
        overlay.setSize(ScreenConfig.designWidth
                , ScreenConfig.designHeight);
        addActor(overlay);
        overlay.setTouchable(Touchable.disabled);
    }

    /**
     * delayTime is in milliseconds and is divided by 1000 for the actions. Example: with 3 pending
     * gems, 1 added and a target of 5, the bar first shows 60 and "3 / 5", then jumps to 80 and "4
     * / 5" after the delay plus a 0.5 s fade. A target of 0 makes the float division give NaN or
     * infinity; the int cast turns these into 0 or Integer.MAX_VALUE, which setValue clamps.
     */
    public void showResult(int addedPoints, int targetPoints
            , TextureRegion screenshot, long delayTime) {

        // Paired with updateBanner at the end of hide.
        listener.hideBanner();
        overlay.start();

        inputEnabled = false;

        // Read before addPendingGems so the bar and label first show the old progress and jump to the
        // new value when the animation ends.
        int curPoints = GameSettings.getPendingGems();
        progressLabel.setText(curPoints + " / " + targetPoints);
        progressBar.setValue((int) (curPoints * 100.0f / targetPoints));

        this.screenshot = screenshot;
        if (null != screenshot) {
            preview.setDrawable(new TextureRegionDrawable(screenshot));
        }

        scoreLabel.setText(String.valueOf(GameSettings.getGems()));

        final int newPoints = curPoints + addedPoints;
        final int newProgress = (int) (newPoints * 100.0f / targetPoints);
        // A true return means the pending total reached the target. Only then are the pending gems
        // collected and the popup shown with "+target".
        boolean rewardReached = GameSettings.addPendingGems(addedPoints, targetPoints);
        if (rewardReached) {
            GameSettings.collectPendingGems();
            popup.showBonus("+" + targetPoints);
        }

        // The alpha action takes effect on its first act, so the panel is transparent from the
        // first frame it is visible.
        addAction(Actions.alpha(0));
        setVisible(true);
        if (rewardReached) {
            setScale(1.0f);
            // Without a duration, the panel is placed one full height below the screen, and the
            // sequence below slides it back up to 0.
            addAction(Actions.moveTo(0, -getHeight()));
            addAction(Actions.sequence(Actions.delay(delayTime / 1000f)
                    , Actions.parallel(Actions.moveTo(0, 0, 0.5f, Interpolation.fade)
                            , Actions.alpha(1.0f, 0.5f, Interpolation.fade)
                    )
                    , new Action() {
                        // Returning true ends the action after one run, so the progress jump and
                        // input enabling happen exactly once.
                        @Override
                        public boolean act(float delta) {
                            progressLabel.setText(newPoints + " / " + targetPoints);
                            progressBar.setValue(newProgress);
                            inputEnabled = true;
                            return true;
                        }
                    }));

        } else {
            // Scaling starts from 0 about the centre origin set in the constructor, so the panel
            // grows out from the middle.
            setScale(0.0f);
            addAction(Actions.sequence(Actions.delay(delayTime / 1000f)
                    , Actions.parallel(Actions.scaleTo(1, 1, 0.5f, Interpolation.fade)
                            , Actions.alpha(1.0f, 0.5f, Interpolation.fade)
                    )
                    , new Action() {
                        @Override
                        public boolean act(float delta) {
                            progressLabel.setText(newPoints + " / " + targetPoints);
                            progressBar.setValue(newProgress);
                            inputEnabled = true;
                            return true;
                        }
                    }));
        }

        // The event is only logged while ads are enabled.
        if (GameSettings.shouldShowAds()) {
            EventLogger.logEvent(4, 1
                    , 0, 0, 0, "");
        }

    }

    /**
     * Reloads the gem count, for example after a store purchase while the panel is open.
     */
    public void refresh() {
        scoreLabel.setText(String.valueOf(GameSettings.getGems()));
        // Passes the current ads flag to removeAdGroup, so the remove-ads option follows a purchase
        // made while the panel is up.
        removeAdGroup.setVisible(GameSettings.shouldShowAds());
    }

    /**
     * The panel fades and shrinks to its centre over 0.3 s. Cleanup then runs in one final action,
     * so it happens only after the exit animation ends.
     */
    public void hide(final Callback callback) {
        addAction(Actions.sequence(Actions.delay(0)
                , Actions.parallel(Actions.alpha(0, 0.3f, Interpolation.fade)
                        , Actions.scaleTo(0, 0, 0.3f, Interpolation.fade)
                )
                , new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The popup is dismissed and the game screen refreshed only when
                        // popup.isVisible() returns true, so a level without a bonus skips both.
                        if (popup.isVisible()) {
                            popup.dismiss();
                            HelloLinesGame.instance.updateGameScreen();
                        }

                        // The panel is made invisible before the screenshot texture that its
                        // preview draws is disposed, so that texture is not drawn after it is
                        // released.
                        BoardPanel.this.setVisible(false);

                        // Waits for a share that is writing the screenshot to finish.
                        synchronized (BoardPanel.this) {
                            if (null != screenshot) {
                                // The texture and the pixmap chain reached from it are released here.
                                // Any exception is printed and swallowed, so the field is still nulled
                                // and updateBanner still runs.
                                try {
                                    Texture texture = screenshot.getTexture();
                                    texture.getTextureData().consumePixmap().dispose();
                                    texture.dispose();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                screenshot = null;
                            }
                        }

                        // Restores the banner hidden by showResult, after the panel is gone.
                        listener.updateBanner();
                        return true;
                    }
                }));
    }
}
