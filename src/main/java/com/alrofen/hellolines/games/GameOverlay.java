/*
 * Builds the in-game top layer: a gem counter, a centred level label, a remove-ads button, a row
 * of three navigation buttons and a hint bubble, all placed in design-resolution coordinates
 * measured from the design area's top or bottom edge. Every tap is forwarded to the owning
 * GameScreen, which does the actual work of opening the store, requesting the purchase, listing
 * levels, restarting, undoing or spending help. The screen's levelType picks both the height of
 * the button row and which hint bubble variant is shown. GameScreen calls refreshLabels after the
 * gem count or ad status changes, and setLevelText when a level loads.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

/**
 * Top overlay bar displaying score, level info, and navigation buttons.
 * Contains the gem/score display, menu/restart/undo buttons, hint bubble,
 * and ad removal button.
 */
public class GameOverlay extends Group {
    /**
     * Receives the same store-opening listener as scoreLabel.
     */
    private Image gemBar;
    private Label scoreLabel;
    private Label levelLabel;
    private Image removeAdButton;

    /**
     * The screen's levelType must already be set, because the button row height and the hint
     * variant below both read it.
     */
    public GameOverlay(final GameScreen screen) {
        // Set explicit size for the overlay
        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);

        // Gem/score bar
        gemBar = new Image(GameAssets.gemBarBg);

        // Places the bar's top-left corner 50 units in from the left and 50 units below the top of
        // the design area.
        gemBar.setPosition(50, ScreenConfig.designHeight - gemBar.getHeight() - 50);
        addActor(gemBar);

        // Score text
        String score = String.valueOf(GameSettings.getGems());
        Label.LabelStyle scoreStyle = new Label.LabelStyle(GameAssets.gameFont, Color.BLACK);
        scoreLabel = new Label(score, scoreStyle);
        scoreLabel.setFontScale(0.5f);
        // With Align.center the label's centre, not its corner, lands on the bar's centre;
        // setAlignment then centres the text inside the label's own bounds.
        scoreLabel.setPosition(gemBar.getX() + gemBar.getWidth() / 2, gemBar.getY() + gemBar.getHeight() / 2, Align.center);
        scoreLabel.setAlignment(Align.center);
        addActor(scoreLabel);

        // Tap on gem bar opens score dialog
        ClickListener gemClick = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                screen.showStore();
            }
        };
        // One listener goes on both actors, so a tap on the text, which is drawn over the bar,
        // also opens the store.
        gemBar.addListener(gemClick);
        scoreLabel.addListener(gemClick);
        // Level label (center)
        levelLabel = new Label("1 /1", new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        levelLabel.setFontScale(0.5f);
        // The centring on the next line reads levelLabel.getWidth(), so this call must stay before it.
        levelLabel.setSize(300, 83);
        // With a width of 300 and a height of 83 this puts x at (designWidth - 300) / 2 and the
        // label's top 50 units below the design top.
        levelLabel.setPosition((ScreenConfig.designWidth - levelLabel.getWidth()) / 2, ScreenConfig.designHeight - levelLabel.getHeight() - 50);
        levelLabel.setAlignment(Align.center);
        addActor(levelLabel);
        // Remove-ads button, only added while ads are shown
        removeAdButton = new Image(GameAssets.removeAd);
        // Puts the right edge 50 units in from the right side and the top 25 units below the top.
        removeAdButton.setPosition(ScreenConfig.designWidth - removeAdButton.getWidth() - 50, ScreenConfig.designHeight - removeAdButton.getHeight() - 25);
        // Checked only here, when the overlay is built.
        if (GameSettings.shouldShowAds() == true) {
            addActor(removeAdButton);
        }
        removeAdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                SoundManager.playClick();
                screen.onFrameRemoveAd();
            }
        });

        // Navigation buttons (menu, restart, undo)
        int frameY = 0;
        // Level type 0 keeps the row at the bottom, centred at y = 108; every other type raises it
        // by ScreenConfig.topOffset + 80.
        if (screen.levelType != 0) {
            frameY = ScreenConfig.topOffset + 80;
        }

        Image menuButton = new Image(GameAssets.frameMenu);
        // The row is centred at x = 167 for menu, 372 for restart and 571 for undo, all on y =
        // frameY + 108; the hint bubble centres itself at x = 835 on the same y.
        menuButton.setPosition(167 - menuButton.getWidth() / 2, frameY + 108 - menuButton.getHeight() / 2);
        addActor(menuButton);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                screen.loadLevelList();
            }
        });

        Image restartButton = new Image(GameAssets.frameRestart);
        restartButton.setPosition(372 - restartButton.getWidth() / 2, frameY + 108 - restartButton.getHeight() / 2);
        addActor(restartButton);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The restart button plays no click sound.
                screen.restartLevel();
            }
        });

        Image undoButton = new Image(GameAssets.frameUndo);
        undoButton.setPosition(571 - undoButton.getWidth() / 2, frameY + 108 - undoButton.getHeight() / 2);
        addActor(undoButton);
        undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                screen.undo();
            }
        });

        // Hint bubble with shake animation on tap
        Texture hintIcon;
        String hintText;
        Texture hintCoin;
        // Types 1, 3 and 4 get the hint icon with the 5-coin badge; type 0 and any other value,
        // such as 2, get the skip icon with the 10-coin badge.
        switch (screen.levelType) {
            case 0:
                hintIcon = GameAssets.frameHelpSkip;
                hintText = GameAssets.translate("skip");
                hintCoin = GameAssets.frameHelpCoin10;
                break;
            case 3:
                hintIcon = GameAssets.frameHelpHint;
                hintText = GameAssets.translate("hint");
                hintCoin = GameAssets.frameHelpCoin5;
                break;
            case 1:
                hintIcon = GameAssets.frameHelpHint;
                hintText = GameAssets.translate("hint");
                hintCoin = GameAssets.frameHelpCoin5;
                break;
            case 4:
                hintIcon = GameAssets.frameHelpHint;
                hintText = GameAssets.translate("hint");
                hintCoin = GameAssets.frameHelpCoin5;
                break;
            default:
                hintIcon = GameAssets.frameHelpSkip;
                hintText = GameAssets.translate("skip");
                hintCoin = GameAssets.frameHelpCoin10;
                break;
        }
        // Passing frameY lets the bubble line its centre up with the button row.
        final HintBubble hintBubble = new HintBubble(hintIcon, hintText, hintCoin, frameY);
        ClickListener hintClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Taps do nothing once the level is finished. useHelp submits the score
                // whenever it returns true, so each such tap still sends the score.
                if (screen.useHelp() == false) {
                    // The shake moves relative to the position the bubble recorded when it was
                    // built, so repeated taps return it to the same spot.
                    hintBubble.shake();
                    screen.showStore();
                }
            }
        };
        // Added last, so it is drawn above the other children and gets taps first where they
        // overlap.
        addActor(hintBubble);
        hintBubble.addListener(hintClickListener);
    }

    /** Refresh score and ad button visibility */
    public void refreshLabels() {
        // Rereads the gem count from GameSettings on each call.
        scoreLabel.setText(String.valueOf(GameSettings.getGems()));
        removeAdButton.setVisible(GameSettings.shouldShowAds());
    }

    /** Update the level name display */
    public void setLevelText(String name) {
        levelLabel.setText(name);
    }
}
