/*
 * Game screen for the one-line puzzle. It hosts a LineBoard, feeds it levels from the host's level
 * manager, which must be a LevelKit, and answers the board's callbacks. Construction runs setup,
 * which starts the level getNextLevel returns. startLevel is the one path that sets currentLevel
 * and loads the board, reached from setup, setLevel, startNextLevel and restartLevel.
 */
package com.alrofen.hellolines.games.one_line;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameScreenBase;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.LevelInfo;

public class OneLineGame extends GameScreenBase implements LineBoard.BoardCallback {

    private LineBoard board;
    private GameScreen host;
    private LevelKit levelKit;
    private LevelInfo currentLevel;

    public OneLineGame(GameScreen host) {
        this.host = host;
        levelKit = (LevelKit) host.levelManager;
        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);

        setup();
    }

    public void setup() {
        board = new LineBoard(this);
        addActor(board);

        // input listener
        addListener(new ClickListener() {
            // bottom edge of the board
            float boardBottom = (ScreenConfig.designHeight - board.getHeight()) / 2f + ScreenConfig.topOffset;

            // boardBottom is computed once, when the listener is created, from the board size at that
            // moment.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // only taps outside of the board toggle the top bar
                if (y < boardBottom || y > boardBottom + board.getHeight()) {
                    // Only y is checked, so a tap beside the board within its height band also
                    // leaves the top bar alone. boardBottom equals LineBoard's center height,
                    // designHeight / 2 + topOffset, minus half of 1275.
                    host.toggleTopBar();
                }
            }
        });

        SoundManager.playOneLineMusic();
        levelKit.reloadLevels();
        startLevel(levelKit.getNextLevel());
    }

    @Override
    public void setLevel(int index) {
        startLevel(levelKit.getLevelAt(index));
    }

    @Override
    public boolean startNextLevel() {
        // next level
        // Advances to the following index; at the end of the list opens the level list, returns false.
        if (!levelKit.isEndOfLevels(currentLevel.index)) {
            startLevel(levelKit.getLevelAt(currentLevel.index + 1));
            return true;
        }
        host.loadLevelList();
        Gdx.app.log("OneLineGame", "End of this package!");
        return false;
    }

    /**
     * Loading again builds fresh Line objects, so every finished flag starts clear.
     */
    @Override
    public void restartLevel() {
        // restart current level
        startLevel(currentLevel);
    }

    @Override
    public void undo() {
        // The board's result is dropped, so a refused undo changes nothing here.
        board.undo();
    }

    @Override
    public boolean useHelp() {
        // Charges getHelpCost() gems, 5, only if the board actually restarts: 12 gems leave 7.
        // Returns true whenever the balance suffices, even if the restart was refused.
        int cost = getHelpCost();
        int gems = GameSettings.getGems();
        int left = gems - cost;
        if (left >= 0) {
            // tryRestart shows the hint, so the gems pay for that hint.
            if (board.tryRestart()) {
                GameSettings.setGems(left);
                HelloLinesGame.instance.updateGameScreen();
            }
            return true;
        }

        SoundManager.playSound("error.ogg");
        return false;
    }

    private void startLevel(LevelInfo level) {
        SoundManager.playSound("start.ogg");
        // currentLevel is set even when its data fails to load, and the board then keeps showing
        // the previous level.
        currentLevel = level;
        host.setLevelText(level.index + " / " + levelKit.getLevelCount());
        LevelData data = levelKit.loadLevel(level);
        if (data == null) {
            Gdx.app.error("FillLinesGame",
                    "startGame error: data is null");
        } else {
            board.load(data);
        }

        if (level != null) {
            host.onLevelStart(level.id);
        }
    }

    @Override
    public void onFail() {
        // A canceled tap on the board toggles the top bar, just like a tap outside the board.
        host.toggleTopBar();
    }


    @Override
    public void onComplete() {
        // onLevelEnd runs at once, while onGameWon and the save wait 0.1 seconds on the libGDX
        // Timer.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                host.onGameWon();
                saveResult(false);
            }
        }, 0.1f);

        if (currentLevel != null) {
            host.onLevelEnd(currentLevel.id);
        }
    }

    private void saveResult(boolean autoNext) {
        if (currentLevel != null) {
            // pass is 2 for an automatic advance and 1 otherwise; this class calls it only with
            // false.
            currentLevel.pass = autoNext ? 2 : 1;
            // save result
            levelKit.markPassed(currentLevel);
        }
    }


    @Override
    public void onReset() {
    }

    @Override
    public int getHelpCost() {
        return 5;
    }
}
