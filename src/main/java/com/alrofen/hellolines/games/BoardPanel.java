package com.alrofen.hellolines.games;

import com.badlogic.gdx.utils.ab;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

/**
 * Result panel shown after a level is passed, with home, next-level, share and (while ads are on)
 * remove-ads buttons. The buttons stay inert until showResult's animation has finished.
 */
public class BoardPanel extends com.badlogic.gdx.f.a.e {

    private GameScreen listener;
    private com.badlogic.gdx.f.a.b.g backButton;
    private com.badlogic.gdx.f.a.b.j scoreLabel;
    com.badlogic.gdx.f.a.b.l progressBar;
    private com.badlogic.gdx.f.a.b.j progressLabel;
    com.badlogic.gdx.f.a.e shareGroup;
    private BonusGroup popup;
    private EffectActor overlay;
    private boolean inputEnabled;
    private com.badlogic.gdx.f.a.b.g preview;
    private com.badlogic.gdx.graphics.g2d.l screenshot;


    public interface Callback {
    }

    public BoardPanel(GameScreen listener) {
        this.listener = listener;

        c(ScreenConfig.designWidth, ScreenConfig.designHeight);

        c(1);

        // background
        com.badlogic.gdx.graphics.l bgShot = new com.badlogic.gdx.graphics.l(1, 1, com.badlogic.gdx.graphics.l.c.RGBA8888);
        bgShot.a(new com.badlogic.gdx.graphics.b(0xffffffff));
        bgShot.a();
        com.badlogic.gdx.f.a.b.g colorActor = new com.badlogic.gdx.f.a.b.g(new com.badlogic.gdx.graphics.n(bgShot));
        bgShot.c();
        colorActor.c(ScreenConfig.designWidth, ScreenConfig.designHeight);
        c(colorActor);

        backButton = new com.badlogic.gdx.f.a.b.g(GameAssets.gemBarBg);
        backButton.a(50, ScreenConfig.designHeight - backButton.n() - 50);
        c(backButton);

        // gem count
        String text = String.valueOf(GameSettings.getGems());
        scoreLabel = new com.badlogic.gdx.f.a.b.j(text, new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        scoreLabel.i(0.5f);
        scoreLabel.a(backButton.k() + backButton.m() / 2, backButton.l() + backButton.n() / 2
                , 1);
        scoreLabel.e(1);
        c(scoreLabel);

        // Shared by the gem bar and its count, and unlike the other buttons it does not check
        // inputEnabled, so it responds even while the result animation is still playing.
        com.badlogic.gdx.f.a.c.e focusListener = new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                listener.resumeHint();
            }
        };

        backButton.a(focusListener);
        scoreLabel.a(focusListener);

        com.badlogic.gdx.f.a.b.g banner = new com.badlogic.gdx.f.a.b.g(GameAssets.winBanner);
        banner.a(ScreenConfig.designWidth / 2, ScreenConfig.designHeight - 240, 1);
        c(banner);

        // message
        text = GameAssets.getString("excellent_passed");
        com.badlogic.gdx.f.a.b.j msgLabel = new com.badlogic.gdx.f.a.b.j(text
                , new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.a));
        msgLabel.i(0.7f);
        msgLabel.e(1);
        msgLabel.a(ScreenConfig.designWidth / 2, banner.l() + banner.n() / 2 + 20
                , 1);
        c(msgLabel);

        text = GameAssets.getString("collection_gem_note") + GameAssets.getString("remove_ad");

        // progress bar
        com.badlogic.gdx.f.a.c.n progressBarBgDrawable = new com.badlogic.gdx.f.a.c.n(
                new com.badlogic.gdx.graphics.g2d.l(GameAssets.winProgressBg));
        com.badlogic.gdx.f.a.c.n progressBarDrawable = new com.badlogic.gdx.f.a.c.n(
                new com.badlogic.gdx.graphics.g2d.l(GameAssets.winProgressKnob));
        com.badlogic.gdx.f.a.b.l.a progressStyle = new com.badlogic.gdx.f.a.b.l.a(
                progressBarBgDrawable, progressBarDrawable);
        progressStyle.e = progressBarDrawable;
        progressBar = new com.badlogic.gdx.f.a.b.l(0, 100
                , 1, false, progressStyle);
        progressBar.c(678, 79);
        progressBar.a((ScreenConfig.designWidth - progressBar.m()) / 2
                , banner.l() - progressBar.n() - 60);
        progressBar.c(true);
        progressBar.i(0);
        c(progressBar);


        progressLabel = new com.badlogic.gdx.f.a.b.j("0/5"
                , new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.a));
        progressLabel.i(0.52f);
        progressLabel.a(progressBar.k(), progressBar.l());
        progressLabel.c(progressBar.m(), progressBar.n());
        progressLabel.e(1);
        c(progressLabel);

        com.badlogic.gdx.f.a.b.g card = new com.badlogic.gdx.f.a.b.g(GameAssets.winGem);
        card.a(progressBar.k() - card.m() + 12
                , progressBar.l() - 19);
        c(card);

        card = new com.badlogic.gdx.f.a.b.g(GameAssets.winGift);
        card.a(progressBar.k() + progressBar.m() - 12
                , progressBar.l() - 29);
        c(card);

        msgLabel = new com.badlogic.gdx.f.a.b.j(GameAssets.getString("collection_gem_note")
                , new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        msgLabel.i(0.52f);
        msgLabel.e(1);
        msgLabel.c(ScreenConfig.designWidth, 100);
        msgLabel.a(0, progressBar.l() - msgLabel.n() - 30);
        c(msgLabel);


        preview = new com.badlogic.gdx.f.a.b.g(GameAssets.logoMenu);
        preview.a(ab.fit);
        preview.c(700, 700);
        preview.a(ScreenConfig.designWidth / 2, msgLabel.l() - 350
                , 1);
        c(preview);

        // main menu
        com.badlogic.gdx.f.a.b.g button = new com.badlogic.gdx.f.a.b.g(GameAssets.winHome);
        // All three bottom buttons share this row. Home and share sit 262 in from each edge,
        // mirroring each other around the centred play button.
        float y = preview.l() - button.n() - 20;
        button.a(262, y, 1);
        c(button);
        button.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!inputEnabled) return;
                SoundManager.playClick();
                listener.showHelp();
            }
        });

        // next level
        button = new com.badlogic.gdx.f.a.b.g(GameAssets.winPlay);
        button.a(ScreenConfig.designWidth / 2
                , y, 1);
        c(button);
        button.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!inputEnabled) return;
                // Hide runs first so its fade-out is queued before the interstitial is requested.
                hide(null);
                listener.showInterstitialAd();
            }
        });

        button = new com.badlogic.gdx.f.a.b.g(GameAssets.winShare);
        button.a(ScreenConfig.designWidth - 262, y, 1);
        c(button);
        button.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                if (!inputEnabled) return;

                // Every path of the thread below ends in hideLoading through the finally block, so
                // the loading indicator is cleared on success, on a missing screenshot and on an
                // exception alike.
                HelloLinesGame.EventLogger.showLoading();
                // the screenshot is written to a file off the render thread, then shared
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // This reads the field at tap time. After hide() has run it is null
                            // and the user gets the can't-share toast instead.
                            if (null != screenshot) {
                                com.badlogic.gdx.graphics.l pixmap = screenshot.g().e().f();
                                String path = HelloLinesGame.EventLogger.getCachePath("win.png");
                                com.badlogic.gdx.graphics.m.a(com.badlogic.gdx.g.e.c(path), pixmap);
                                listener.reportEvent(path);
                            } else {
                                HelloLinesGame.EventLogger.showToast(
                                        GameAssets.getString("android_can_not_share"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HelloLinesGame.EventLogger.showToast(
                                    GameAssets.getString("android_can_not_share"));
                        } finally {
                            HelloLinesGame.EventLogger.hideLoading();
                        }
                    }
                }.start();
            }
        });

        // remove ads
        shareGroup = new com.badlogic.gdx.f.a.e();
        com.badlogic.gdx.f.a.b.g shareIcon = new com.badlogic.gdx.f.a.b.g(GameAssets.winRemoveAd);
        shareGroup.c(shareIcon.m(), shareIcon.n());
        shareGroup.c(shareIcon);
        com.badlogic.gdx.f.a.b.j adLabel = new com.badlogic.gdx.f.a.b.j(GameAssets.getString("remove_ad"), new com.badlogic.gdx.f.a.b.j.a(
                GameAssets.gameFont, com.badlogic.gdx.graphics.b.a));
        adLabel.i(0.52f);
        adLabel.a(shareGroup.m() / 2 + 30, shareGroup.n() / 2
                , 1);
        adLabel.e(1);
        shareGroup.c(adLabel);
        shareGroup.a(ScreenConfig.designWidth / 2, 300
                , 1);

        // only offered while ads are still enabled
        if (GameSettings.isAdsEnabled()) {
            c(shareGroup);
            shareGroup.a(new com.badlogic.gdx.f.a.c.e() {
                @Override
                public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                    if(!inputEnabled)return;
                    SoundManager.playClick();
                    listener.showRemoveAdsOnWin();
                }
            });
        }


        // bonus popup
        popup = new BonusGroup();
        popup.a(false);
        c(popup);

        overlay = new EffectActor();
        overlay.c(ScreenConfig.designWidth
                , ScreenConfig.designHeight);
        c(overlay);
        overlay.a(com.badlogic.gdx.f.a.i.disabled);
    }

    public void showResult(int addedPoints, int targetPoints
            , com.badlogic.gdx.graphics.g2d.l screenshot, long delayTime) {

        listener.endSession();
        overlay.start();

        // Cleared before anything else so taps made during the delay and the entry animation are
        // ignored. Only the last step of the action sequence sets it back to true.
        inputEnabled = false;

        // Read before addProgress so the bar and label first show the old progress and jump to the
        // new value when the animation ends.
        int curPoints = GameSettings.getProgress();
        progressLabel.a(curPoints + " / " + targetPoints);
        // Worked example: 3 points of a target of 5 gives (int)(300f / 5) = 60. A target of 0
        // makes the float division infinite, or NaN when curPoints is 0, and the int cast turns
        // that into Integer.MAX_VALUE or 0.
        progressBar.i((int) (curPoints * 100.0f / targetPoints));

        this.screenshot = screenshot;
        if (null != screenshot) {
            preview.a(new com.badlogic.gdx.f.a.c.n(screenshot));
        }

        scoreLabel.a(String.valueOf(GameSettings.getGems()));

        // Not clamped to the target. With 4 points, 3 added and a target of 5, the label later
        // reads "7 / 5" and the bar is given 140.
        final int newPoints = curPoints + addedPoints;
        final int newProgress = (int) (newPoints * 100.0f / targetPoints);
        final int finalTargetPoints = targetPoints;
        // A true result claims the reward and shows the bonus popup with the target as the amount,
        // e.g. "+5".
        boolean gem = GameSettings.addProgress(addedPoints, targetPoints);
        if (gem) {
            GameSettings.claimReward();
            popup.show("+" + targetPoints);
        }

        a(com.badlogic.gdx.f.a.a.a.b(0));
        a(true);
        // Both branches end in the same step, which writes the new progress and re-enables input.
        // Keep the two copies identical when changing either.
        if (gem) {
            f(1.0f);
            a(com.badlogic.gdx.f.a.a.a.a(0, -n()));
            // delayTime is divided by 1000 here, so 1500 becomes 1.5.
            a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(delayTime / 1000f)
                    , com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(0, 0, 0.5f, com.badlogic.gdx.math.d.e_3)
                            , com.badlogic.gdx.f.a.a.a.c(1.0f, 0.5f, com.badlogic.gdx.math.d.e_3)
                    )
                    , new com.badlogic.gdx.f.a.a_2() {
                        @Override
                        public boolean a(float delta) {
                            progressLabel.a(newPoints + " / " + finalTargetPoints);
                            progressBar.i(newProgress);
                            inputEnabled = true;
                            return true;
                        }
                    }));

        } else {
            f(0.0f);
            a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(delayTime / 1000f)
                    , com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.b(1, 1, 0.5f, com.badlogic.gdx.math.d.e_3)
                            , com.badlogic.gdx.f.a.a.a.c(1.0f, 0.5f, com.badlogic.gdx.math.d.e_3)
                    )
                    , new com.badlogic.gdx.f.a.a_2() {
                        @Override
                        public boolean a(float delta) {
                            progressLabel.a(newPoints + " / " + finalTargetPoints);
                            progressBar.i(newProgress);
                            inputEnabled = true;
                            return true;
                        }
                    }));
        }

        if (GameSettings.isAdsEnabled()) {
            HelloLinesGame.EventLogger.logEvent(4, 1
                    , 0, 0, 0, "");
        }

    }

    public void refresh() {
        scoreLabel.a(String.valueOf(GameSettings.getGems()));
        // Passes the current ads flag to shareGroup, so the remove-ads option follows a purchase
        // made while the panel is up.
        shareGroup.a(GameSettings.isAdsEnabled());
    }

    public void hide(final Callback callback) {
        a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0)
                , com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c(0, 0.3f, com.badlogic.gdx.math.d.e_3)
                        , com.badlogic.gdx.f.a.a.a.b(0, 0, 0.3f, com.badlogic.gdx.math.d.e_3)
                )
                , new com.badlogic.gdx.f.a.a_2() {
                    @Override
                    public boolean a(float delta) {
                        // The popup is dismissed and onBonusDismissed is reported only when
                        // popup.j() returns true, so a level without a bonus does not report a
                        // dismissal.
                        if (popup.j()) {
                            popup.dismiss();
                            HelloLinesGame.Rewards.onBonusDismissed();
                        }

                        BoardPanel.this.a(false);

                        if (null != screenshot) {
                            // The texture and the pixmap chain reached from it are released here.
                            // Any exception is printed and swallowed, so the field is still nulled
                            // and reportLevelStart still runs.
                            try {
                                com.badlogic.gdx.graphics.n texture = screenshot.g();
                                texture.e().f().c();
                                texture.c();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            screenshot = null;
                        }

                        // Always the last step of hide, after the panel and screenshot have been
                        // dealt with.
                        listener.reportLevelStart();
                        return true;
                    }
                }));
    }
}
