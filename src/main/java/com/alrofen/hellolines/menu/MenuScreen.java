package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.alrofen.hellolines.BaseHandler;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.HelloLinesGame;

/**
 * Menu screen with three tabs along the bottom. Each tab shows one of three panels (playButton,
 * shareButton, optionsPanel) and turns the other two off.
 */
public class MenuScreen extends BaseHandler {

    private com.badlogic.gdx.scenes.scene2d.Stage stage;
    private Texture batch;

    private MenuBuyView playButton;
    private MenuGameView shareButton;
    private OptionsPanel optionsPanel;

    private com.badlogic.gdx.scenes.scene2d.ui.Label scoreLabel;
    private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable digit0, digit1, digit2, digit3, digit4, digit5;
    private com.badlogic.gdx.scenes.scene2d.ui.ImageButton easyButton, mediumButton, hardButton;

    /**
     * Stays -1 until hide() stores a time. While it is -1, showBackHomeAd returns at once, so the
     * first show() never asks for an ad.
     */
    private long lastShownTime = -1;

    public MenuScreen() {
        Textures.load();

        stage = new com.badlogic.gdx.scenes.scene2d.Stage(ScreenConfig.createViewport());

        Pixmap frameBuffer = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        frameBuffer.setColor(new com.badlogic.gdx.graphics.Color(0xE2E2E2FF));
        frameBuffer.fill();
        batch = new Texture(frameBuffer);
        com.badlogic.gdx.scenes.scene2d.ui.Image background = new com.badlogic.gdx.scenes.scene2d.ui.Image(batch);
        frameBuffer.dispose();
        background.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        stage.addActor(background);

        // All three panels start with setVisible(false). Each select method passes true to only its own
        // panel and false to the other two.
        playButton = new MenuBuyView(false);
        playButton.setOrigin(1);
        playButton.setVisible(false);
        stage.addActor(playButton);

        shareButton = new MenuGameView();
        shareButton.setOrigin(1);
        shareButton.setVisible(false);
        stage.addActor(shareButton);

        optionsPanel = new OptionsPanel();
        optionsPanel.setOrigin(1);
        optionsPanel.setVisible(false);
        stage.addActor(optionsPanel);


        /*
         * Top Bar
         */

        com.badlogic.gdx.scenes.scene2d.ui.Image topBar = new com.badlogic.gdx.scenes.scene2d.ui.Image(Textures.topBg);
        topBar.setPosition(0, ScreenConfig.designHeight - topBar.getHeight());
        stage.addActor(topBar);

        //Left
        com.badlogic.gdx.scenes.scene2d.ui.Image gemBar = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.gemBarBg);
        com.badlogic.gdx.scenes.scene2d.ui.Image rankBar = new com.badlogic.gdx.scenes.scene2d.ui.Image(GameAssets.rankBarBg);

        // One inset shared by the gem bar and the rank bar, so both sit the same distance from
        // their top corners.
        float padding = 50;

        gemBar.setPosition(padding, ScreenConfig.designHeight - gemBar.getHeight() - padding);
        stage.addActor(gemBar);


        String score = String.valueOf(GameSettings.getGems());
        scoreLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(score,
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(GameAssets.gameFont, com.badlogic.gdx.graphics.Color.BLACK));
        scoreLabel.setFontScale(0.5f);
        scoreLabel.setPosition(gemBar.getX() + gemBar.getWidth() / 2, gemBar.getY() + gemBar.getHeight() / 2, 1);
        scoreLabel.setAlignment(1);
        stage.addActor(scoreLabel);

        // One listener on both the gem bar and its label, so tapping either one acts like tapping
        // the first tab.
        com.badlogic.gdx.scenes.scene2d.utils.ClickListener openListener = new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectEasy();
            }
        };
        gemBar.addListener(openListener);
        scoreLabel.addListener(openListener);

        //Right
        rankBar.setPosition(ScreenConfig.designWidth - rankBar.getWidth() - padding, ScreenConfig.designHeight - rankBar.getHeight() - padding);

        /*
         * Bottom Bar
         */
        com.badlogic.gdx.scenes.scene2d.ui.Image bottomBar = new com.badlogic.gdx.scenes.scene2d.ui.Image(Textures.bottomBg);
        stage.addActor(bottomBar);

        /*
         * Tab Bar
         */
        digit0 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(Textures.buy));
        digit1 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(Textures.buyOff));
        digit2 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(Textures.game));
        digit3 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(Textures.gameOff));
        digit4 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(Textures.setting));
        digit5 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(Textures.settingOff));

        // Each tab takes its Off texture first and its plain texture in the second and third
        // slots.
        easyButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(digit1, digit0, digit0);
        mediumButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(digit3, digit2, digit2);
        hardButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(digit5, digit4, digit4);

        easyButton.setPosition(0, 0);
        // The middle and right tabs are placed using the left tab's width, so all three tab images
        // must be the same width. For example, designWidth 1080 and a tab width of 360 put the
        // middle tab at 360 and the right tab at 720.
        mediumButton.setPosition((ScreenConfig.designWidth - easyButton.getWidth()) / 2, 0);
        hardButton.setPosition(ScreenConfig.designWidth - 0 - easyButton.getWidth(), 0);

        stage.addActor(easyButton);
        stage.addActor(mediumButton);
        stage.addActor(hardButton);

        easyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectEasy();
            }
        });

        mediumButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectMedium();
            }
        });

        hardButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectHard();
            }
        });
    }

    /**
     * Call after the gem count changes. Both the label and the play panel re-read it here.
     */
    public void updateScore() {
        scoreLabel.setText(String.valueOf(GameSettings.getGems()));
        playButton.refresh();
    }

    public void selectEasy() {
        easyButton.setChecked(true);
        mediumButton.setChecked(false);
        hardButton.setChecked(false);

        // The event is logged only when playButton.isVisible() was false beforehand, so a tap on the tab
        // that is already active logs nothing.
        if (!playButton.isVisible()) {
            playButton.setVisible(true);

            EventLogger.logEvent(1, 1, 0, 0, 0, "");
        }
        shareButton.setVisible(false);
        optionsPanel.setVisible(false);
    }

    public void selectMedium() {
        easyButton.setChecked(false);
        mediumButton.setChecked(true);
        hardButton.setChecked(false);

        playButton.setVisible(false);
        if (!shareButton.isVisible()) {
            shareButton.setVisible(true);
        }
        optionsPanel.setVisible(false);
    }

    public void selectHard() {
        easyButton.setChecked(false);
        mediumButton.setChecked(false);
        hardButton.setChecked(true);

        playButton.setVisible(false);
        shareButton.setVisible(false);

        if (!optionsPanel.isVisible()) {
            optionsPanel.setVisible(true);
        }
    }

    @Override
    public void render(float delta) {

        com.badlogic.gdx.Gdx.gl.glClearColor(1, 1, 1, 1);
        // Color and depth buffers, plus the coverage buffer when coverage sampling is on
        com.badlogic.gdx.Gdx.gl.glClear(0x4100 | (com.badlogic.gdx.Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0));

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        com.badlogic.gdx.Gdx.app.log("MenuScreen", "resize()>>> width:" + com.badlogic.gdx.Gdx.graphics.getWidth() + ", height:" + com.badlogic.gdx.Gdx.graphics.getHeight());
    }

    @Override
    public void show() {
        if (shareButton != null) {
            shareButton.reloadLevels();
        }

        // Every time this screen is shown it opens on the middle tab, whichever tab was active
        // before.
        selectMedium();

        com.badlogic.gdx.Gdx.input.setInputProcessor(stage);

        stage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f));
        stage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.8f, com.badlogic.gdx.math.Interpolation.fade)));
        SoundManager.playMenuMusic();

        //测试：请求回到首页广告显示
        showBackHomeAd();

        handleRewards();
    }

    private void handleRewards() {
        // The flag is cleared only after grantStartGems returns. If that call throws, the
        // first-launch step runs again the next time the screen is shown.
        if (GameSettings.isFirstTime()) {
            HelloLinesGame.instance.grantStartGems();

            GameSettings.clearFirstTime();
        }
    }

    /**
     * The ad is requested only when more than 60000 ms have passed since hide() last ran. For
     * example, 90000 ms shows the ad, while 45000 ms or exactly 60000 ms does not. The toasts show
     * whole seconds by integer division, so 59999 ms reads as 59s.
     */
    private void showBackHomeAd() {
        if (lastShownTime == -1) {
            return;
        }

        if (!GameSettings.shouldShowAds()) {
            return;
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastShownTime >  1000 * 60) {
            com.badlogic.gdx.Gdx.app.log("MenuScreen", "BackHome Show AD > 60s");

            if (EventLogger.showAd(102)) {
                EventLogger.showToast("测试：回到首页(显示广告) Time:" + ((nowTime - lastShownTime) / 1000) + "s");
            } else {
                EventLogger.showToast("测试：回到首页(显示广告失败，目前无法获取) Time:" + ((nowTime - lastShownTime) / 1000) + "s");
            }
        } else {
            EventLogger.showToast("测试：回到首页(不显示广告) Time:" + ((nowTime - lastShownTime) / 1000) + "s");

            com.badlogic.gdx.Gdx.app.log("MenuScreen", "BackHome Do not Show AD < 60s");
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void hide() {
        // Stores the time that showBackHomeAd measures from on the next show().
        lastShownTime = System.currentTimeMillis();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Pairs with Textures.load() in the constructor.
        Textures.dispose();

        stage.dispose();
        batch.dispose();
    }
}
