package com.alrofen.hellolines.games;

import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

/**
 * Top overlay bar displaying score, level info, and navigation buttons.
 * Contains the gem/score display, menu/restart/undo buttons, hint bubble,
 * and ad removal button.
 */
public class GameOverlay extends com.badlogic.gdx.f.a.e {
    private com.badlogic.gdx.f.a.b.g homeButton;
    private com.badlogic.gdx.f.a.b.j scoreLabel;
    private com.badlogic.gdx.f.a.b.j levelLabel;
    private com.badlogic.gdx.f.a.b.g removeAdButton;

    public GameOverlay(final GameScreen screen) {
        // Set explicit size for the overlay
        c(ScreenConfig.designWidth, ScreenConfig.designHeight);

        // Gem/score bar
        homeButton = new com.badlogic.gdx.f.a.b.g(GameAssets.gemBarBg);

        homeButton.a(50, ScreenConfig.designHeight - homeButton.n() - 50);
        c(homeButton);

        // Score text
        String score = String.valueOf(GameSettings.getGems());
        com.badlogic.gdx.f.a.b.j.a scoreStyle = new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e);
        scoreLabel = new com.badlogic.gdx.f.a.b.j(score, scoreStyle);
        scoreLabel.i(0.5f);
        scoreLabel.a(homeButton.k() + homeButton.m() / 2, homeButton.l() + homeButton.n() / 2, 1);
        scoreLabel.e(1);
        c(scoreLabel);

        // Tap on gem bar opens score dialog
        com.badlogic.gdx.f.a.c.e gemClick = new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                screen.resumeHint();
            }
        };
        homeButton.a(gemClick);
        scoreLabel.a(gemClick);
        // Level label (center)
        levelLabel = new com.badlogic.gdx.f.a.b.j("1 /1", new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        levelLabel.i(0.5f);
        // The centring on the next line reads levelLabel.m(), so this call must stay before it.
        levelLabel.c(300, 83);
        levelLabel.a((ScreenConfig.designWidth - levelLabel.m()) / 2, ScreenConfig.designHeight - levelLabel.n() - 50);
        levelLabel.e(1);
        c(levelLabel);
        // Remove-ads button, only added while ads are shown
        removeAdButton = new com.badlogic.gdx.f.a.b.g(GameAssets.removeAd);
        removeAdButton.a(ScreenConfig.designWidth - removeAdButton.m() - 50, ScreenConfig.designHeight - removeAdButton.n() - 25);
        // The button and its listener are always created, even when not added, so refreshLabels
        // can use removeAdButton without a null check.
        if (GameSettings.shouldShowAds() == true) {
            c(removeAdButton);
        }
        removeAdButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f e, float x, float y) {
                SoundManager.playClick();
                screen.onFrameRemoveAd();
            }
        });

        // Navigation buttons (menu, restart, undo)
        int frameY = 0;
        // The navigation buttons and the hint bubble share frameY. Type 0 keeps them at the
        // bottom, and every other type lifts them by topOffset + 80.
        if (screen.levelType != 0) {
            frameY = ScreenConfig.topOffset + 80;
        }

        com.badlogic.gdx.f.a.b.g menuButton = new com.badlogic.gdx.f.a.b.g(GameAssets.frameMenu);
        // The buttons are centred on fixed x positions 167, 372 and 571, all at frameY + 108.
        menuButton.a(167 - menuButton.m() / 2, frameY + 108 - menuButton.n() / 2);
        c(menuButton);
        menuButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                screen.loadLevelList();
            }
        });

        com.badlogic.gdx.f.a.b.g restartButton = new com.badlogic.gdx.f.a.b.g(GameAssets.frameRestart);
        restartButton.a(372 - restartButton.m() / 2, frameY + 108 - restartButton.n() / 2);
        c(restartButton);
        restartButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // The restart handler calls screen.undo(), which runs gameLogic.onStart(), and
                // plays no click sound.
                screen.undo();
            }
        });

        com.badlogic.gdx.f.a.b.g undoButton = new com.badlogic.gdx.f.a.b.g(GameAssets.frameUndo);
        undoButton.a(571 - undoButton.m() / 2, frameY + 108 - undoButton.n() / 2);
        c(undoButton);
        undoButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                screen.redo();
            }
        });

        // Hint bubble with shake animation on tap
        com.badlogic.gdx.graphics.n hintBg;
        String hintText;
        com.badlogic.gdx.graphics.n hintArrow;
        // Types 1, 3 and 4 get the hint bubble with the coin5 icon. Type 0 and every other type,
        // including 2, get skip with coin10.
        switch (screen.levelType) {
            case 0:
                hintBg = GameAssets.frameHelpSkip;
                hintText = GameAssets.translate("skip");
                hintArrow = GameAssets.frameHelpCoin10;
                break;
            case 3:
                hintBg = GameAssets.frameHelpHint;
                hintText = GameAssets.translate("hint");
                hintArrow = GameAssets.frameHelpCoin5;
                break;
            case 1:
                hintBg = GameAssets.frameHelpHint;
                hintText = GameAssets.translate("hint");
                hintArrow = GameAssets.frameHelpCoin5;
                break;
            case 4:
                hintBg = GameAssets.frameHelpHint;
                hintText = GameAssets.translate("hint");
                hintArrow = GameAssets.frameHelpCoin5;
                break;
            default:
                hintBg = GameAssets.frameHelpSkip;
                hintText = GameAssets.translate("skip");
                hintArrow = GameAssets.frameHelpCoin10;
                break;
        }
        final HintBubble hintBubble = new HintBubble(hintBg, hintText, hintArrow, frameY);
        com.badlogic.gdx.f.a.c.e hintClickListener = new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // Taps do nothing once the level is finished. isGameComplete submits the score
                // whenever it returns true, so each such tap still sends the score.
                if (screen.isGameComplete() == false) {
                    hintBubble.shake();
                    screen.resumeHint();
                }
            }
        };
        c(hintBubble);
        hintBubble.a(hintClickListener);
    }

    /** Refresh score and ad button visibility */
    public void refreshLabels() {
        scoreLabel.a(String.valueOf(GameSettings.getGems()));
        removeAdButton.a(GameSettings.shouldShowAds());
    }

    /** Update the level name display */
    public void setLevelText(String name) {
        levelLabel.a(name);
    }
}
