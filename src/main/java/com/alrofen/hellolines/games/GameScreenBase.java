package com.alrofen.hellolines.games;

/**
 * The contract every game screen fulfils so that callers can start, stop, reset and score it.
 */
public abstract class GameScreenBase extends com.badlogic.gdx.scenes.scene2d.Group {

	public abstract boolean isRunning();
	
	public abstract void onStart();
	
	public abstract void onStop();
	
	public abstract int getScore();
	
	public abstract boolean isFinished();
	
	public abstract void onReset();
	
	public abstract void setLevel(int level);
	
}
