package com.alrofen.hellolines;

import com.badlogic.gdx.Screen;

/**
 * Each handler adds handleBack to the methods required by Screen.
 */
public abstract class BaseHandler implements Screen {


	/**
	 * Handles the back key; true when the screen used it, so the app does not exit.
	 */
	public abstract boolean handleBack();

}
