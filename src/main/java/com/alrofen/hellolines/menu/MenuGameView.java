/*
 * Shows the game modes as a scrolling column of cards, and starts the chosen mode through
 * HelloLinesGame.instance when a card is clicked. Cards begin with fixed count and progress
 * strings. reloadLevels replaces them by opening each mode's level kit in turn, reading two
 * summary strings and closing its database. Reloads are throttled to one per five seconds after
 * the previous one finished. setVisible takes scroll focus and replays each card's pop-in scale
 * every time the list is shown.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;
import com.alrofen.hellolines.games.fill_one_line.LevelKit;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.HelloLinesGame;

public class MenuGameView extends ScrollPane {

    /**
     * End time in ms of the last completed reload; starting at 0 lets the first call through,
     * because the current clock minus 0 exceeds 5000.
     */
    private long lastReloadTime = 0l;
    private GameModeCard crossNotCard;
    private GameModeCard fillLinesCard;
    private GameModeCard oneLineCard;
    private GameModeCard fillOneLineCard;
    private ComingSoonView comingSoonView;

    public MenuGameView() {
        // The VerticalGroup passed here becomes the pane's widget and is cast back to add cards.
        super(new VerticalGroup());
        setSize(980, 1480);
        // Same 980x1480 box at y 256 as the portrait shop list, centered horizontally.
        setPosition((ScreenConfig.designWidth - getWidth()) / 2, 256);

        final VerticalGroup content = (VerticalGroup) getActor();
        // These count and progress strings stay on screen until reloadLevels replaces them.
        crossNotCard = new GameModeCard(Textures.crossNotBg, GameAssets.logoNotCross, GameAssets.translate("cross_not"), "1/415", "0/7");
        content.addActor(crossNotCard);
        crossNotCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HelloLinesGame.instance.playNotCross();
            }
        });
        fillLinesCard = new GameModeCard(Textures.fillLinesBg, GameAssets.logoFillLines, GameAssets.translate("fill_lines"), "1/750", "0/5");
        content.addActor(fillLinesCard);
        fillLinesCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HelloLinesGame.instance.playFillLines();
            }
        });
        oneLineCard = new GameModeCard(Textures.oneLineBg, GameAssets.logoOneLine, GameAssets.translate("one_line"), "1/780", "0/6");
        content.addActor(oneLineCard);
        oneLineCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HelloLinesGame.instance.playOneLine();
            }
        });
        fillOneLineCard = new GameModeCard(Textures.fillOneLineBg, GameAssets.logoFillOneLine, GameAssets.translate("fill_one_line"), "1/800", "0/8");
        content.addActor(fillOneLineCard);
        fillOneLineCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Of the cards, only this one plays the click sound before starting its mode.
                SoundManager.playClick();
                HelloLinesGame.instance.playFillOneLine();
            }
        });
        // this card is built but never added to the list
        GameModeCard weaveOneLineCard = new GameModeCard(Textures.weaveOneLineBg, GameAssets.logoWeaveOneLine, GameAssets.translate("wave"), "1/370", "0/6");
        weaveOneLineCard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HelloLinesGame.instance.playWeaveOneLine();
            }
        });
        comingSoonView = new ComingSoonView();
        content.addActor(comingSoonView);
        // The placeholder only shows a translated toast and starts nothing.
        comingSoonView.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventLogger.showToast(GameAssets.translate("coming_soon"));
            }
        });
    }

    public void reloadLevels() {
        final long start = TimeUtils.millis();
        // Calls within 5000 ms of the last finished reload return at once; for example, a reload
        // ending at t = 10000 causes calls to be skipped until t = 15000.
        if (start - lastReloadTime < 5000l) {
            Gdx.app.log("MenuGameView", "-------------reload skip");
            return;
        }
        Gdx.app.log("MenuGameView", "-------------reload start");
        CrossNotLevelKit crossNotLevelKit = new CrossNotLevelKit();
        // One two-slot array is reused: each kit fills [0] with count and [1] with progress,
        // which are read before the next kit overwrites them.
        String[] values = new String[2];
        crossNotLevelKit.fillSummary(values);
        crossNotCard.setStats(values[0], values[1]);
        // Each kit's database is closed before the next kit is created, so only one is open at a
        // time.
        crossNotLevelKit.closeDatabase();

        FillLinesLevelKit fillLinesLevelKit = new FillLinesLevelKit();
        fillLinesLevelKit.fillStatus(values);
        fillLinesCard.setStats(values[0], values[1]);
        fillLinesLevelKit.closeDatabase();

        // Fully qualified because the simple name LevelKit already refers to the imported
        // fill_one_line class.
        com.alrofen.hellolines.games.one_line.LevelKit oneLineLevelKit = new com.alrofen.hellolines.games.one_line.LevelKit();
        oneLineLevelKit.fillStats(values);
        oneLineCard.setStats(values[0], values[1]);
        oneLineLevelKit.closeDatabase();

        // This LevelKit is the imported fill_one_line one and feeds the fill-one-line card.
        LevelKit fillOneLineLevelKit = new LevelKit();
        fillOneLineLevelKit.fillProgress(values);
        fillOneLineCard.setStats(values[0], values[1]);
        fillOneLineLevelKit.closeDatabase();
        // The time is taken after the work, so the five-second window starts when the reload ends,
        // not when it starts.
        lastReloadTime = TimeUtils.millis();
        Gdx.app.log("MenuGameView", "------------------reload end:"+(lastReloadTime - start));
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        Stage stage = getStage();
        if (stage != null) {
            // Scroll focus moves to this pane whenever visibility changes; this is skipped while
            // it is not yet on a stage.
            stage.setScrollFocus(this);
        }
        // Touches reach the list only while it is visible.
        setTouchable(visible ? Touchable.enabled : Touchable.disabled);

        // Only the four added cards and the placeholder are pulsed; the weave card is never on
        // screen.
        if (visible) {
            crossNotCard.pulse();
            fillLinesCard.pulse();
            oneLineCard.pulse();
            fillOneLineCard.pulse();
            comingSoonView.pulse();
        }
    }
}
