/*
 * Builds the main menu stage: a flat grey background, three content panels stacked over it, a top
 * bar with a gem counter, a bottom bar and three tab buttons. Tab clicks, and clicks on the gem
 * counter, go through selectBuyTab, selectGameTab and selectSettingTab. Each of these sets the
 * three buttons' checked states and leaves exactly one panel visible. show() reloads levels, opens
 * the game tab, routes input to the stage, fades it in, starts menu music, then may request an ad
 * and grant first-launch gems. hide() records the time that the ad check measures from.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alrofen.hellolines.BaseHandler;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.HelloLinesGame;

/**
 * Menu screen with three tabs along the bottom. Each tab shows one of three panels (buyView,
 * gameView, optionsPanel) and turns the other two off.
 */
public class MenuScreen extends BaseHandler {

    private Stage stage;
    private Texture backgroundTexture;

    private MenuBuyView buyView;
    private MenuGameView gameView;
    private OptionsPanel optionsPanel;

    private Label gemLabel;
    private TextureRegionDrawable buyIcon, buyOffIcon, gameIcon, gameOffIcon, settingIcon, settingOffIcon;
    private ImageButton buyTab, gameTab, settingTab;

    /**
     * Stays -1 until hide() stores a time. While it is -1, showBackHomeAd returns at once, so the
     * first show() never asks for an ad.
     */
    private long lastHiddenTime = -1;

    public MenuScreen() {
        // Must run before any Image below reads Textures fields. It must also run before
        // OptionsPanel builds its MenuButton rows, which read Textures.moreBg.
        Textures.load();

        stage = new Stage(ScreenConfig.createViewport());

        // A 1x1 pixmap filled with one colour becomes a texture that the Image stretches to the
        // full design size. The pixmap can be freed once the texture exists, while
        // backgroundTexture is kept for dispose().
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0xE2E2E2FF));
        pixmap.fill();
        backgroundTexture = new Texture(pixmap);
        Image background = new Image(backgroundTexture);
        pixmap.dispose();
        background.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        stage.addActor(background);

        // All three panels start with setVisible(false). Each select method passes true to only its own
        // panel and false to the other two.
        buyView = new MenuBuyView(false);
        buyView.setOrigin(Align.center);
        buyView.setVisible(false);
        stage.addActor(buyView);

        gameView = new MenuGameView();
        gameView.setOrigin(Align.center);
        gameView.setVisible(false);
        stage.addActor(gameView);

        optionsPanel = new OptionsPanel();
        optionsPanel.setOrigin(Align.center);
        optionsPanel.setVisible(false);
        // The panels are added before the bars and tabs, and later actors draw on top, so the bars
        // and tabs stay above whichever panel is showing.
        stage.addActor(optionsPanel);


        /*
         * Top Bar
         */

        Image topBar = new Image(Textures.topBg);
        topBar.setPosition(0, ScreenConfig.designHeight - topBar.getHeight());
        stage.addActor(topBar);

        //Left
        Image gemBar = new Image(GameAssets.gemBarBg);
        Image rankBar = new Image(GameAssets.rankBarBg);

        // The gem bar sits this far from the left and top edges. The rank bar is placed with the
        // same gap from the right and top.
        float padding = 50;

        gemBar.setPosition(padding, ScreenConfig.designHeight - gemBar.getHeight() - padding);
        stage.addActor(gemBar);


        String score = String.valueOf(GameSettings.getGems());
        gemLabel = new Label(score,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        gemLabel.setFontScale(0.5f);
        // setPosition with Align.center puts the label's centre on the gem bar's centre.
        // setAlignment then centres the text inside the label, so counts of any length stay
        // centred.
        gemLabel.setPosition(gemBar.getX() + gemBar.getWidth() / 2, gemBar.getY() + gemBar.getHeight() / 2, Align.center);
        gemLabel.setAlignment(Align.center);
        stage.addActor(gemLabel);

        // One listener instance serves both gemBar and gemLabel. A tap on the text, which lies
        // over the bar, still opens the buy tab.
        ClickListener openListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectBuyTab();
            }
        };
        gemBar.addListener(openListener);
        gemLabel.addListener(openListener);

        //Right
        rankBar.setPosition(ScreenConfig.designWidth - rankBar.getWidth() - padding, ScreenConfig.designHeight - rankBar.getHeight() - padding);

        /*
         * Bottom Bar
         */
        Image bottomBar = new Image(Textures.bottomBg);
        // Left at the default position (0, 0), so the bar sits at the bottom-left corner under the
        // tab buttons added after it.
        stage.addActor(bottomBar);

        /*
         * Tab Bar
         */
        buyIcon = new TextureRegionDrawable(new TextureRegion(Textures.buy));
        buyOffIcon = new TextureRegionDrawable(new TextureRegion(Textures.buyOff));
        gameIcon = new TextureRegionDrawable(new TextureRegion(Textures.game));
        gameOffIcon = new TextureRegionDrawable(new TextureRegion(Textures.gameOff));
        settingIcon = new TextureRegionDrawable(new TextureRegion(Textures.setting));
        settingOffIcon = new TextureRegionDrawable(new TextureRegion(Textures.settingOff));

        // The arguments are the up, down and checked drawables. The off icon shows normally, and
        // the lit icon shows while pressed or checked, so setChecked in the select methods decides
        // which tab looks active.
        buyTab = new ImageButton(buyOffIcon, buyIcon, buyIcon);
        gameTab = new ImageButton(gameOffIcon, gameIcon, gameIcon);
        settingTab = new ImageButton(settingOffIcon, settingIcon, settingIcon);

        buyTab.setPosition(0, 0);
        // Both positions use buyTab's width. The game tab is centred and the setting tab is flush
        // right when the three tab images share that width.
        gameTab.setPosition((ScreenConfig.designWidth - buyTab.getWidth()) / 2, 0);
        settingTab.setPosition(ScreenConfig.designWidth -  buyTab.getWidth(), 0);

        stage.addActor(buyTab);
        stage.addActor(gameTab);
        stage.addActor(settingTab);

        buyTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectBuyTab();
            }
        });

        gameTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectGameTab();
            }
        });

        settingTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                selectSettingTab();
            }
        });
    }

    /**
     * Reads the gem count again from GameSettings instead of a cached value, then lets buyView
     * refresh its own content.
     */
    public void updateScore() {
        gemLabel.setText(String.valueOf(GameSettings.getGems()));
        buyView.refresh();
    }

    public void selectBuyTab() {
        buyTab.setChecked(true);
        gameTab.setChecked(false);
        settingTab.setChecked(false);

        // The event is logged only when buyView.isVisible() was false beforehand, so a tap on the tab
        // that is already active logs nothing.
        if (!buyView.isVisible()) {
            buyView.setVisible(true);

            EventLogger.logEvent(1, 1, 0, 0, 0, "");
        }
        gameView.setVisible(false);
        optionsPanel.setVisible(false);
    }

    public void selectGameTab() {
        buyTab.setChecked(false);
        gameTab.setChecked(true);
        settingTab.setChecked(false);

        buyView.setVisible(false);
        // Same guard as the other tabs: setVisible(true) is only called when the panel is hidden.
        if (!gameView.isVisible()) {
            gameView.setVisible(true);
        }
        optionsPanel.setVisible(false);
    }

    public void selectSettingTab() {
        buyTab.setChecked(false);
        gameTab.setChecked(false);
        settingTab.setChecked(true);

        buyView.setVisible(false);
        gameView.setVisible(false);

        // OptionsPanel.setVisible(true) replays its row animations. This guard stops a second tap
        // on the active settings tab from restarting them.
        if (!optionsPanel.isVisible()) {
            optionsPanel.setVisible(true);
        }
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(1, 1, 1, 1);
        // Clears colour and depth. The coverage bit is added only when the back buffer uses
        // coverage sampling, and contributes 0 otherwise.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        // act runs before draw, so fades and scale animations advance before the frame is drawn.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the viewport's world area after each size change.
        stage.getViewport().update(width, height, true);
        Gdx.app.log("MenuScreen", "resize()>>> width:" + Gdx.graphics.getWidth() + ", height:" + Gdx.graphics.getHeight());
    }

    @Override
    public void show() {
        if (gameView != null) {
            gameView.reloadLevels();
        }

        // Called on every show, so the game tab is active whatever tab was open when the screen
        // was left.
        selectGameTab();

        Gdx.input.setInputProcessor(stage);

        // The instant alpha(0) runs first, then the stage fades to full opacity over 0.8 s.
        stage.addAction(Actions.alpha(0f));
        stage.addAction(Actions.sequence(Actions.alpha(1, 0.8f, Interpolation.fade)));
        SoundManager.playMenuMusic();

        //测试：请求回到首页广告显示
        showBackHomeAd();

        // Called on every show, but it acts only while GameSettings reports a first launch.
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
        if (lastHiddenTime == -1) {
            return;
        }

        if (!GameSettings.shouldShowAds()) {
            return;
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastHiddenTime >  1000 * 60) {
            Gdx.app.log("MenuScreen", "BackHome Show AD > 60s");

            // The toast text depends on whether showAd returned true. Both toasts and the one
            // below report elapsed time in whole seconds.
            if (EventLogger.showAd(102)) {
                EventLogger.showToast("测试：回到首页(显示广告) Time:" + ((nowTime - lastHiddenTime) / 1000) + "s");
            } else {
                EventLogger.showToast("测试：回到首页(显示广告失败，目前无法获取) Time:" + ((nowTime - lastHiddenTime) / 1000) + "s");
            }
        } else {
            EventLogger.showToast("测试：回到首页(不显示广告) Time:" + ((nowTime - lastHiddenTime) / 1000) + "s");

            Gdx.app.log("MenuScreen", "BackHome Do not Show AD < 60s");
        }
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void hide() {
        // Stores the time that showBackHomeAd measures from on the next show().
        lastHiddenTime = System.currentTimeMillis();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Frees the textures that Textures.load() loaded in the constructor, then the stage and
        // the 1x1 background texture, which the stage does not dispose.
        Textures.dispose();

        stage.dispose();
        backgroundTexture.dispose();
    }
}
