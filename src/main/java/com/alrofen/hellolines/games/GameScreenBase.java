/*
 * Abstract scene2d Group for game screens, declaring level advance, restart, undo, help with a
 * cost, reset and level selection.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class GameScreenBase extends Group {

	public abstract boolean startNextLevel();
	
	public abstract void restartLevel();
	
	public abstract void undo();
	
	public abstract int getHelpCost();
	
	public abstract boolean useHelp();
	
	public abstract void onReset();
	
	public abstract void setLevel(int level);
	
}
