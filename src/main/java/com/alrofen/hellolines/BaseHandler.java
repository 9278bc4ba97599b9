package com.alrofen.hellolines;

import com.badlogic.gdx.Screen;

/**
 * Each handler adds isReady to the methods required by Screen.
 */
public abstract class BaseHandler implements Screen {


	/**
	 * 返回此handler是否已经准备就绪
	 */
	public abstract boolean isReady();

}
