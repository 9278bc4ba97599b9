package com.alrofen.hellolines.games;

/**
 * The contract every game screen fulfils so that callers can start, stop, reset and score it.
 */
public abstract class GameScreenBase extends com.badlogic.gdx.scenes.scene2d.Group {

	public abstract boolean startNextLevel();
	
	public abstract void restartLevel();
	
	public abstract void undo();
	
	public abstract int getHelpCost();
	
	public abstract boolean useHelp();
	
	public abstract void onReset();
	
	public abstract void setLevel(int level);
	
}
