/*
 * Runs the weave-one-line game in a GameScreen host: a BoardView shows levels that a WeaveLevelKit
 * parses into LevelLayout objects. The board reports taps through BoardListener, and taps on the
 * screen outside the board's height band toggle the host's top bar as well. currentLevel, set only
 * by startLevel, drives restart and next-level moves, and the kit must be set before buildScreen
 * loads the first level.
 */
package com.alrofen.hellolines.games.weave_one_line;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.Gdx;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameScreenBase;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.LevelInfo;

public class WeaveGameScreen extends GameScreenBase implements BoardView.BoardListener {

	private GameScreen context;
	private WeaveLevelKit kit;
	
	private BoardView board;
	
	private LevelInfo currentLevel;

	/**
	 * host.levelManager must be a WeaveLevelKit, or the cast throws ClassCastException.
	 */
	public WeaveGameScreen(GameScreen host) {
		super();
		
		context = host;
		kit = (WeaveLevelKit) host.levelManager;
		
		setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		
		buildScreen();
	}

	public void buildScreen() {
		board = new BoardView(this);
		addActor(board);
		addListener(new ClickListener() {
			// Computed once from board.getHeight() when the listener is built. Taps outside boardBottom to
			// boardBottom + board.getHeight() toggle the top bar.
			float boardBottom = (ScreenConfig.designHeight - board.getHeight()) / 2;
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (y < boardBottom || y > boardBottom + board.getHeight()) {
					context.toggleTopBar();
				}
			}
		});

		SoundManager.playOneLineMusic();

		kit.reloadLevels();
		startLevel(kit.getNextLevel());
	}

	@Override
	public void setLevel(int id) {
		startLevel(kit.getLevelAt(id));
	}

	@Override
	public boolean startNextLevel() {
		// The end of the levels is found when getLevelAt returns null for index + 1; then only a
		// log and false follow.
		LevelInfo next = kit.getLevelAt(currentLevel.index + 1);
		if (next != null) {
			startLevel(next);
			return true;
		}
		Gdx.app.log("WeaveOneLineGame", "End of this package!");
		return false;
	}

	@Override
	public void restartLevel() {
		startLevel(currentLevel);
	}

	@Override
	public void undo() {
		// The board's undo result is not passed on.
		board.undoMove();
	}

	@Override
	public int getHelpCost() {
		return 5;
	}
	
	/**
	 * A hint costs getHelpCost() gems, 5, so 12 gems leave 7. Gems are taken only if the board
	 * actually shows the hint, yet the result is true whenever the balance is enough.
	 */
	@Override
	public boolean useHelp() {
		int cost = getHelpCost();
		int balance = GameSettings.getGems();
		balance -= cost;
		if (balance >= 0) {
			if (board.showHint()) {
				GameSettings.setGems(balance);	
				HelloLinesGame.instance.updateGameScreen();
			}
			return true;
		}
		SoundManager.playSound("error.ogg");
		return false;
	}
	
	@Override
	public void onReset() {
	}

	@Override
	public void onCancel() {
		context.toggleTopBar();
	}

	private void startLevel(LevelInfo level) {
		SoundManager.playSound("start.ogg");
		currentLevel = level;

		// Level text reads as index over total, such as "3 / 120"; a null layout is logged and the
		// board keeps its old one, while onLevelStart still fires.
		context.setLevelText(level.index + " / " 
					+ kit.getLevelCount());
		LevelLayout data = kit.parseLevel(level);
		if (data == null) {
			Gdx.app.error("FillLinesGame", "startGame error: data is null");
		} else {
			board.loadLayout(data);
		}
		
		if (level != null)
			context.onLevelStart(level.id);
	}
}
