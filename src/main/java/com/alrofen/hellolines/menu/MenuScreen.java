package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.n;
import com.alrofen.hellolines.BaseHandler;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.platform.PlatformServices;

/**
 * Menu screen with three tabs along the bottom. Each tab shows one of three panels (playButton,
 * shareButton, optionsPanel) and turns the other two off.
 */
public class MenuScreen extends BaseHandler {

    private com.badlogic.gdx.f.a.h stage;
    private n batch;

    private MenuBuyView playButton;
    private MenuGameView shareButton;
    private OptionsPanel optionsPanel;

    private com.badlogic.gdx.f.a.b.j scoreLabel;
    private com.badlogic.gdx.f.a.c.n digit0, digit1, digit2, digit3, digit4, digit5;
    private com.badlogic.gdx.f.a.b.h easyButton, mediumButton, hardButton;

    /**
     * Stays -1 until d() stores a time. While it is -1, showBackHomeAd returns at once, so the
     * first a() never asks for an ad.
     */
    private long lastShownTime = -1;

    public MenuScreen() {
        Textures.load();

        stage = new com.badlogic.gdx.f.a.h(ScreenConfig.createViewport());

        l frameBuffer = new l(1, 1, l.c.RGBA8888);
        frameBuffer.a(new com.badlogic.gdx.graphics.b(0xE2E2E2FF));
        frameBuffer.a();
        batch = new n(frameBuffer);
        com.badlogic.gdx.f.a.b.g background = new com.badlogic.gdx.f.a.b.g(batch);
        frameBuffer.c();
        background.c(ScreenConfig.designWidth, ScreenConfig.designHeight);
        stage.b(background);

        // All three panels start with a(false). Each select method passes true to only its own
        // panel and false to the other two.
        playButton = new MenuBuyView(false);
        playButton.c(1);
        playButton.a(false);
        stage.b(playButton);

        shareButton = new MenuGameView();
        shareButton.c(1);
        shareButton.a(false);
        stage.b(shareButton);

        optionsPanel = new OptionsPanel();
        optionsPanel.c(1);
        optionsPanel.a(false);
        stage.b(optionsPanel);


        /*
         * Top Bar
         */

        com.badlogic.gdx.f.a.b.g topBar = new com.badlogic.gdx.f.a.b.g(Textures.topBg);
        topBar.a(0, ScreenConfig.designHeight - topBar.n());
        stage.b(topBar);

        //Left
        com.badlogic.gdx.f.a.b.g gemBar = new com.badlogic.gdx.f.a.b.g(GameAssets.gemBarBg);
        com.badlogic.gdx.f.a.b.g rankBar = new com.badlogic.gdx.f.a.b.g(GameAssets.rankBarBg);

        // One inset shared by the gem bar and the rank bar, so both sit the same distance from
        // their top corners.
        float padding = 50;

        gemBar.a(padding, ScreenConfig.designHeight - gemBar.n() - padding);
        stage.b(gemBar);


        String score = String.valueOf(GameSettings.getGems());
        scoreLabel = new com.badlogic.gdx.f.a.b.j(score,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        scoreLabel.i(0.5f);
        scoreLabel.a(gemBar.k() + gemBar.m() / 2, gemBar.l() + gemBar.n() / 2, 1);
        scoreLabel.e(1);
        stage.b(scoreLabel);

        // One listener on both the gem bar and its label, so tapping either one acts like tapping
        // the first tab.
        com.badlogic.gdx.f.a.c.e openListener = new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                selectEasy();
            }
        };
        gemBar.a(openListener);
        scoreLabel.a(openListener);

        //Right
        rankBar.a(ScreenConfig.designWidth - rankBar.m() - padding, ScreenConfig.designHeight - rankBar.n() - padding);

        /*
         * Bottom Bar
         */
        com.badlogic.gdx.f.a.b.g bottomBar = new com.badlogic.gdx.f.a.b.g(Textures.bottomBg);
        stage.b(bottomBar);

        /*
         * Tab Bar
         */
        digit0 = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(Textures.buy));
        digit1 = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(Textures.buyOff));
        digit2 = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(Textures.game));
        digit3 = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(Textures.gameOff));
        digit4 = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(Textures.setting));
        digit5 = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(Textures.settingOff));

        // Each tab takes its Off texture first and its plain texture in the second and third
        // slots.
        easyButton = new com.badlogic.gdx.f.a.b.h(digit1, digit0, digit0);
        mediumButton = new com.badlogic.gdx.f.a.b.h(digit3, digit2, digit2);
        hardButton = new com.badlogic.gdx.f.a.b.h(digit5, digit4, digit4);

        easyButton.a(0, 0);
        // The middle and right tabs are placed using the left tab's width, so all three tab images
        // must be the same width. For example, designWidth 1080 and a tab width of 360 put the
        // middle tab at 360 and the right tab at 720.
        mediumButton.a((ScreenConfig.designWidth - easyButton.m()) / 2, 0);
        hardButton.a(ScreenConfig.designWidth - 0 - easyButton.m(), 0);

        stage.b(easyButton);
        stage.b(mediumButton);
        stage.b(hardButton);

        easyButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                selectEasy();
            }
        });

        mediumButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                selectMedium();
            }
        });

        hardButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                selectHard();
            }
        });
    }

    /**
     * Call after the gem count changes. Both the label and the play panel re-read it here.
     */
    public void updateScore() {
        scoreLabel.a(String.valueOf(GameSettings.getGems()));
        playButton.refresh();
    }

    public void selectEasy() {
        easyButton.d(true);
        mediumButton.d(false);
        hardButton.d(false);

        // The event is logged only when playButton.j() was false beforehand, so a tap on the tab
        // that is already active logs nothing.
        if (!playButton.j()) {
            playButton.a(true);

            EventLogger.logEvent(1, 1, 0, 0, 0, "");
        }
        shareButton.a(false);
        optionsPanel.a(false);
    }

    public void selectMedium() {
        easyButton.d(false);
        mediumButton.d(true);
        hardButton.d(false);

        playButton.a(false);
        if (!shareButton.j()) {
            shareButton.a(true);
        }
        optionsPanel.a(false);
    }

    public void selectHard() {
        easyButton.d(false);
        mediumButton.d(false);
        hardButton.d(true);

        playButton.a(false);
        shareButton.a(false);

        if (!optionsPanel.j()) {
            optionsPanel.a(true);
        }
    }

    @Override
    public void a(float delta) {

        com.badlogic.gdx.g.g.glClearColor(1, 1, 1, 1);
        // Color and depth buffers, plus the coverage buffer when coverage sampling is on
        com.badlogic.gdx.g.g.glClear(0x4100 | (com.badlogic.gdx.g.b.h().h ? 32768 : 0));

        stage.a(delta);
        stage.a();
    }

    @Override
    public void a(int width, int height) {
        stage.h().a(width, height, true);
        com.badlogic.gdx.g.a.a("MenuScreen", "resize()>>> width:" + com.badlogic.gdx.g.b.b() + ", height:" + com.badlogic.gdx.g.b.c());
    }

    @Override
    public void a() {
        if (shareButton != null) {
            shareButton.reloadLevels();
        }

        // Every time this screen is shown it opens on the middle tab, whichever tab was active
        // before.
        selectMedium();

        com.badlogic.gdx.g.d.a(stage);

        stage.a(com.badlogic.gdx.f.a.a.a.b(0f));
        stage.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(1, 0.8f, com.badlogic.gdx.math.d.e_3)));
        SoundManager.playMusic();

        //测试：请求回到首页广告显示
        showBackHomeAd();

        handleRewards();
    }

    private void handleRewards() {
        // The flag is cleared only after onFirstLaunch returns. If that call throws, the
        // first-launch step runs again the next time the screen is shown.
        if (GameSettings.isFirstTime()) {
            PlatformServices.onFirstLaunch();

            GameSettings.clearFirstTime();
        }
    }

    /**
     * The ad is requested only when more than 60000 ms have passed since d() last ran. For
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
            com.badlogic.gdx.g.a.a("MenuScreen", "BackHome Show AD > 60s");

            if (EventLogger.showAd(102)) {
                EventLogger.showToast("测试：回到首页(显示广告) Time:" + ((nowTime - lastShownTime) / 1000) + "s");
            } else {
                EventLogger.showToast("测试：回到首页(显示广告失败，目前无法获取) Time:" + ((nowTime - lastShownTime) / 1000) + "s");
            }
        } else {
            EventLogger.showToast("测试：回到首页(不显示广告) Time:" + ((nowTime - lastShownTime) / 1000) + "s");

            com.badlogic.gdx.g.a.a("MenuScreen", "BackHome Do not Show AD < 60s");
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void d() {
        // Stores the time that showBackHomeAd measures from on the next a().
        lastShownTime = System.currentTimeMillis();
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void e() {
        // Pairs with Textures.load() in the constructor.
        Textures.dispose();

        stage.c();
        batch.c();
    }
}
