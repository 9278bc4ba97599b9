/*
 * Screen for the one-line puzzle. It owns the BoardActor and the LevelKit taken from the
 * GameScreen, and moves between levels. Construction builds the board and starts the kit's next
 * level, and startLevel loads each level's data into the board. Once the level is solved, the
 * board calls finishLevel, which reports the level's end at once and, after 0.1 seconds, reports
 * the win and marks the level passed. Undo and hints are passed on to the board, and hints are
 * paid for in gems.
 */
package com.alrofen.hellolines.games.fill_one_line;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameScreenBase;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.LevelInfo;

public class FillOneLineGame extends GameScreenBase {

	private LevelInfo currentLevel;
	private GameScreen game;
	private LevelKit levels;

	private BoardActor board;

	public FillOneLineGame(GameScreen game) {
		this.game = game;
		levels = (LevelKit) game.levelManager;
		setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);

		initBoard();
	}

	public void initBoard() {
		board = new BoardActor(this);
		addActor(board);

		// Out of bounds
		addListener(new ClickListener() {
			// Computed once from the board's height and the same centring the board's constructor
			// uses. Only clicks above or below the board's vertical band toggle the top bar, not
			// clicks beside it.
			float boardTop = (ScreenConfig.designHeight - board.getHeight()) / 2.0F + ScreenConfig.topOffset;

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (y < boardTop || y > boardTop + board.getHeight()) {
					onOutOfBounds();
				}
			}
		});

		SoundManager.playFillOneLineMusic();
		levels.reloadLevels();
		startLevel(levels.getNextLevel());
	}

	@Override
	public void setLevel(int levelIndex) {
		startLevel(levels.getLevelAt(levelIndex));
	}

	@Override
	public boolean startNextLevel() {
		// Past the kit's last level, the level list is shown instead and false is returned.
		if (levels.isEndOfLevels(currentLevel.index)) {
			game.loadLevelList();

			Gdx.app.log("FillOneLinesGame", "End of this package!");
			return false;
		}

		startLevel(levels.getLevelAt(currentLevel.index + 1));
		return true;
	}

	@Override
	public void restartLevel() {
		startLevel(currentLevel);
	}

	@Override
	public void onReset() {
	}

	@Override
	public void undo() {
		board.undo();
	}

	@Override
	public int getHelpCost() {
		return 5;
	}

	@Override
	public boolean useHelp() {
		// Each hint costs getHelpCost() gems. With too few gems an error sound plays and false is
		// returned. Gems are deducted only when the board accepts the hint, but true is returned
		// either way.
		int cost = getHelpCost();
		int remain = GameSettings.getGems() - cost;
		if (remain >= 0) {
			if (board.hint()) {
				GameSettings.setGems(remain);
				HelloLinesGame.instance.updateGameScreen();
			}
			return true;
		} else {
			SoundManager.playSound("error.ogg");
			return false;
		}
	}

	private void startLevel(LevelInfo level) {
		SoundManager.playSound("start.ogg");

		currentLevel = level;
		game.setLevelText(level.index + " / " + levels.getLevelCount());

		// Attempt to load level
		LevelData data = levels.loadLevel(level);
		// When loading fails, the board keeps the previous level's cells.
		if (data == null) {
			Gdx.app.error("FillOneLineGame", "startGame error: data is null");
		} else {
			board.setLevel(data);
		}

		if (level != null) {
			game.onLevelStart(level.id);
		}
	}

	public void finishLevel() {
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				game.onGameWon();
				// setResult(false) stores pass 1 and saves it through the kit.
				setResult(false);
			}
		}, 0.1f);

		if (currentLevel != null) {
			game.onLevelEnd(currentLevel.id);
		}
	}

	private void setResult(boolean factor) {
		if (currentLevel != null) {
			currentLevel.pass = factor ? 2 : 1;
			levels.markPassed(currentLevel);
		}
	}

	public void onOutOfBounds() {
		game.toggleTopBar();
	}
}
