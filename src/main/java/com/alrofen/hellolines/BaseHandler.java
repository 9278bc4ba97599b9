package com.alrofen.hellolines;

import com.badlogic.gdx.o;

/**
 * Each handler adds isReady to the methods required by o.
 */
public abstract class BaseHandler implements o {


	/**
	 * 返回此handler是否已经准备就绪
	 */
	public abstract boolean isReady();

}
