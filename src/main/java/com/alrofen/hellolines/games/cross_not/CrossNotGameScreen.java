/*
 * Runs the cross-not game in a GameScreen host: a CrossGameActor board plays levels that a
 * CrossNotLevelKit parses into LevelData. The board calls back through GameListener; onSolved
 * reports the win and marks the level, and onCancel toggles the top bar. currentLevel, set only by
 * startLevel, is the state every level action reads, and kit must be set before buildScreen loads
 * the first level through it.
 */
package com.alrofen.hellolines.games.cross_not;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameScreenBase;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.LevelInfo;

public class CrossNotGameScreen extends GameScreenBase implements CrossGameActor.GameListener {

	private GameScreen context;
	private CrossNotLevelKit kit;
	
	private CrossGameActor board;
	
	private LevelInfo currentLevel;

	public CrossNotGameScreen(GameScreen host) {
		super();
		
		context = host;
		// host.levelManager must be a CrossNotLevelKit, or the cast throws ClassCastException.
		kit = (CrossNotLevelKit) host.levelManager;

		setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
		
		buildScreen();
	}
	
	public void buildScreen() {
		board = new CrossGameActor(this);
		addActor(board);

		SoundManager.playNotCrossMusic();

		kit.reloadLevels();
		startLevel(kit.getNextLevel());
	}

	@Override
	public void setLevel(int id) {
		startLevel(kit.getLevelAt(id));
	}

	@Override
	public boolean startNextLevel() {
		// At the last level the host shows the level list and false is returned.
		if (kit.isEndOfLevels(currentLevel.index)) {
			context.loadLevelList();
			Gdx.app.log("CrossNotGame", "End of this package!");
			return false;
		}
		LevelInfo next = kit.getLevelAt(currentLevel.index + 1);
		startLevel(next);
		return true;
	}

	@Override
	public void restartLevel() {
		startLevel(currentLevel);
	}

	@Override
	public void undo() {
		board.undo();
	}
	
	@Override
	public int getHelpCost() {
		return 10;
	}
	
	@Override
	public boolean useHelp() {
		// Help costs 10 gems and skips the level: 25 gems leave 15, the level gets pass 2 and the
		// next one starts; 9 gems would leave -1, so only the error sound plays.
		int cost = getHelpCost();
		int balance = GameSettings.getGems();
		balance -= cost;
		if (balance >= 0) {
			markCompleted(true);
			GameSettings.setGems(balance);
			HelloLinesGame.instance.updateGameScreen();
			
			startNextLevel();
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

	@Override
	public void onSolved() {
		// The win callback and marking run in a task handed to Timer.schedule with 0.1f, while onLevelEnd is
		// called right away.
		Timer.schedule(new Timer.Task() {
			@Override public void run() {
				context.onGameWon();
				markCompleted(false);
			}
		}, 0.1f);
		
		if (currentLevel != null)
			context.onLevelEnd(currentLevel.id);
	}
	
	/**
	 * Only pass 1 counts, so a level given pass 2 by help is still rewritten to 1 by a later
	 * solve.
	 */
	private boolean isCompleted() {
		if (currentLevel != null)
			return currentLevel.pass == 1 ? true : false;
		return false;
	}
	
	private void markCompleted(boolean tip) {
		if (currentLevel != null && !isCompleted()) {
			currentLevel.pass = tip ? 2 : 1;
			kit.markPassed(currentLevel);
		}
	}

	private void startLevel(LevelInfo level) {
		SoundManager.playSound("start.ogg");
		currentLevel = level;
		
		// Reads as index over total, such as "3 / 120".
		String levelText = level.index + " / " 
				+ kit.getLevelCount();
		context.setLevelText(levelText);
		LevelData data = kit.parseLevel(level);
		// On a parse failure the board keeps its old level, yet onLevelStart still fires.
		if (data != null) {
			board.loadLevel(data);
		} else {
			Gdx.app.error("GameView", "startGame error: data is null!");
		}

		if (level != null)
			context.onLevelStart(level.id);
	}
}
