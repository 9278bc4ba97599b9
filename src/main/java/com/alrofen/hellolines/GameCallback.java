package com.alrofen.hellolines;

/**
 * Base for platform callbacks. Every method except prepareDatabase and showMessage has a default
 * that does nothing or returns a fixed value.
 */
public abstract class GameCallback {
	/**
	 * 构造函数
	 */

	public GameCallback() {
	}

	public String getDatabaseFilePath(String name) {
		return prepareDatabase(name);
	}

	public abstract String prepareDatabase(String name);

	public void logEvent(int type, int code, int id, int x, int y, String data) {
	}

	public abstract void showMessage(String message);

	/**
	 * Shows no video: it grants the reward through HelloLinesGame.instance.grantVideoReward, which
	 * must already be set, and always returns true.
	 */
	public boolean showRewardVideo(int index) {
		HelloLinesGame.instance.grantVideoReward(index);

		return true;

	}

	public void trackLevel(int type, int levelId, int value, int duration) {

	}

	public void share() {

	}

	public void sharePicture(String path) {
	}

	public void submitScore(int levelId, int score) {
	}

	public void showLoading() {

	}

	public void showBannerAd(int type) {

	}

	public boolean exitsOnEscapeKey() {
		return true;
	}

	public String getCachePath(String name) {
		return name;
	}

	public void hideBannerAd() {

	}

	/**
	 * Returns false by default, so no ad is reported as shown.
	 */
	public boolean showInterstitialAd(int code) {
		return false;
	}

	public void purchase(int code, String sku) {

	}

	public void openStorePage() {
	}

	public void hideLoading() {

	}

	public void showTestMessage(String message) {
	}

	/**
	 * The default of 1 falls outside ScreenConfig's 1.5 to 1.8 range.
	 */
	public float getAspectRatio() {
		return 1f;
	}
}
