package com.alrofen.hellolines;

/**
 * Base for platform callbacks. Every method except translate and logError has a default that does
 * nothing or returns a fixed value.
 */
public abstract class GameCallback {
	/**
	 * 构造函数
	 */

	public GameCallback() {
	}

	/**
	 * 翻译接口
	 * @param key
	 * @return 翻译后的文字
	 */

	public String translateText(String key) {
		return translate(key);
	}

	public abstract String translate(String text);

	public void onEvent(int type, int user, int agentId, int uid, int opType, String xml) {
	}

	/**
	 * 记录日志
	 * @param message
	 */

	public abstract void logError(String message);

	/**
	 * Plays nothing itself: it forwards the number to HelloLinesGame.instance.useItem, which must
	 * already be set, and always returns true.
	 */
	public boolean playSoundEffect(int whichSoundEffect) {
		HelloLinesGame.instance.useItem(whichSoundEffect);

		return true;

	}

	public void onSwipe(int x1, int y1, int x2, int y2) {

	}

	public void onStart() {

	}

	public void onInfo(String string) {
	}

	public void onResize(int width, int height) {
	}

	public void onResume() {

	}

	public void onSelect(int fistSelect) {

	}

	public boolean canRun() {
		return true;
	}

	public String filterText(String s) {
		return s;
	}

	public void onDestroy() {

	}

	/**
	 * Returns false by default, so the key is not reported as handled.
	 */
	public boolean onBack(int keyCode) {
		return false;
	}

	public void onMessage(int message, String param) {

	}

	public void onCreate() {
	}

	public void onStop() {

	}

	public void onWarning(String msg) {
	}

	/**
	 * The default of 1 falls outside ScreenConfig's 1.5 to 1.8 range.
	 */
	public float getScale() {
		return 1f;
	}
}
