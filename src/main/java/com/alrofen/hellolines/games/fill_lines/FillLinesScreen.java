/*
 * Hosts one fill-lines session. It places the GameBoard and a hidden "fill all" note, then starts
 * the next level from the level kit. It drives restarting, undo, paid hints and moving through the
 * pack. Taps above or below the board toggle the host's top bar. When a level is finished,
 * finishLevel tells the host at once, and a short timer later records the win and the pass mark
 * through the level kit.
 */
package com.alrofen.hellolines.games.fill_lines;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameScreenBase;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.LevelInfo;

public class FillLinesScreen extends GameScreenBase {

    private GameBoard board;
    private Label completeNote;

    private FillLinesLevelKit levelKit;
    private LevelInfo level;
    private GameScreen host;

    public FillLinesScreen(GameScreen host) {
        this.host = host;
        // The host's level manager must be a FillLinesLevelKit, or this cast throws.
        levelKit = (FillLinesLevelKit) host.levelManager;
        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        setupBoard();
    }

    public void setupBoard() {
        // The board is created and added first because the note's position is computed from the
        // board's y and height.
        board = new GameBoard(FillLinesScreen.this);
        addActor(board);
        Label.LabelStyle style = new Label.LabelStyle(GameAssets.gameFont, Color.BLACK);
        completeNote = new Label(GameAssets.translate("fill_all_note"), style);
        completeNote.setFontScale(0.6f);
        completeNote.pack();
        completeNote.setPosition(getWidth() / 2.0f, board.getY() + board.getHeight() + completeNote.getHeight(), Align.center);
        addActor(completeNote);
        completeNote.setVisible(false);

        addListener(new ClickListener() {
            // The band is computed once, when the listener is made, from the design height and top
            // offset. It is not recomputed if the board later changes size.
            final float top = (ScreenConfig.designHeight - board.getHeight()) / 2.0f + ScreenConfig.topOffset;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // 点击在棋盘上下之外的区域
                if (y < top || y > top + board.getHeight()) {
                    onOutsideTap();
                }
            }
        });
        SoundManager.playFillLinesMusic();
        // Levels are reloaded before getNextLevel picks the level to start.
        levelKit.reloadLevels();
        startLevel(levelKit.getNextLevel());
    }

    public void onOutsideTap() {
        host.toggleTopBar();
    }

    public void showCompleteNote() {
        completeNote.setVisible(true);
    }

    public void hideCompleteNote() {
        completeNote.setVisible(false);
    }

    @Override
    public void setLevel(int level) {
        startLevel(levelKit.getLevelAt(level));
    }

    @Override
    public boolean startNextLevel() {
        // At the last level of the pack, the host returns to the level list and false is returned.
        // Otherwise the level at index + 1 starts.
        if (levelKit.isEndOfLevels(level.index)) {
            host.loadLevelList();
            Gdx.app.log("CrossNotGame", "End of this package!");
            return false;
        }
        startLevel(levelKit.getLevelAt(level.index + 1));
        return true;
    }

    @Override
    public void restartLevel() {
        startLevel(level);
    }

    @Override
    public void undo() {
        board.undo();
    }

    @Override
    public boolean useHelp() {
        final int price = getHelpCost();
        int gems = GameSettings.getGems();
        // Gems are deducted only when applyHint succeeds, yet true is returned whenever the price
        // is affordable. Example: 7 gems with price 5 leave 2 after a hint; 4 gems play the error
        // sound and return false.
        if (gems - price >= 0) {
            if (board.applyHint()) {
                GameSettings.setGems(gems - price);
                HelloLinesGame.instance.updateGameScreen();
            }
            return true;
        } else {
            SoundManager.playSound("error.ogg");
            return false;
        }
    }

    private void startLevel(LevelInfo level) {
        completeNote.setVisible(false);
        SoundManager.playSound("start.ogg");
        // The level is stored before its data loads, so restartLevel and startNextLevel use it
        // even when parsing fails. In that case the board keeps its previous layout and only an
        // error is logged.
        this.level = level;
        host.setLevelText((level.index) + " / " + levelKit.getLevelCount());
        LevelData data = levelKit.loadLevelData(level);
        if (data == null) {
            Gdx.app.error("FillLinesGame", "startGame error: data is null");
        } else {
            board.loadLevel(data);
        }
        if (level != null) {
            host.onLevelStart(level.id);
        }
    }

    @Override
    public void onReset() {
    }

    /**
     * onLevelEnd is called directly here. onGameWon and setLevelPassed(false) sit in the task
     * handed to Timer.schedule with 0.1f.
     */
    public void finishLevel() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                host.onGameWon();
                setLevelPassed(false);
            }
        }, 0.1f);
        if (level != null) {
            host.onLevelEnd(level.id);
        }
    }

    private void setLevelPassed(boolean passedFast) {
        if (level != null) {
            // passedFast true stores 2 and false stores 1. finishLevel always passes false, so a
            // finished level is stored with pass 1.
            level.pass = passedFast ? 2 : 1;
            levelKit.markPassed(level);
        }
    }


    /**
     * This is the gem price of one hint, read by useHelp.
     */
    @Override
    public int getHelpCost() {
        return 5;
    }

}
