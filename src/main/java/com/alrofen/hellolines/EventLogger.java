/*
 * Forwards the game's requests for messages, purchases, ads, sharing, the store page, the banner,
 * the loading indicator, cache paths, analytics and scores to the object held in
 * HelloLinesGame.platform, and adds no logic of its own. Each method reads that static field when
 * it is called. The field must therefore be set before any method here runs, or the call throws a
 * NullPointerException. The ad calls pass the platform's boolean straight back.
 */
package com.alrofen.hellolines;

/**
 * One static facade over HelloLinesGame.platform: each method hands on to the GameCallback hook
 * that AndroidLauncher implements.
 */
public class EventLogger {

	public static void showToast(String message) {
		HelloLinesGame.platform.showMessage(message);
	}

	public static void showTestMessage(String message) {
		HelloLinesGame.platform.showTestMessage(message);
	}

	public static void purchase(int code, String sku) {
		HelloLinesGame.platform.purchase(code, sku);
	}

	/**
	 * Same effect as purchase: both reach platform.purchase with the same two arguments.
	 */
	public static void requestPurchase(int code, String sku) {
		HelloLinesGame.platform.purchase(code, sku);
	}

	/**
	 * Alias of showInterstitialAd; the result is whatever the platform returns.
	 */
	public static boolean showAd(int code) {
		return HelloLinesGame.platform.showInterstitialAd(code);
	}

	public static boolean showInterstitialAd(int code) {
		return HelloLinesGame.platform.showInterstitialAd(code);
	}

	public static boolean showRewardVideo(int index) {
		return HelloLinesGame.platform.showRewardVideo(index);
	}

	public static void share() {
		HelloLinesGame.platform.share();
	}

	public static void openStorePage() {
		HelloLinesGame.platform.openStorePage();
	}

	public static void showBanner(int type) {
		HelloLinesGame.platform.showBannerAd(type);
	}

	public static void hideBanner() {
		HelloLinesGame.platform.hideBannerAd();
	}

	public static void showLoading() {
		HelloLinesGame.platform.showLoading();
	}

	public static void hideLoading() {
		HelloLinesGame.platform.hideLoading();
	}

	public static String getCachePath(String name) {
		return HelloLinesGame.platform.getCachePath(name);
	}

	/**
	 * Shares the picture at path.
	 */
	public static void sharePicture(String path) {
		HelloLinesGame.platform.sharePicture(path);
	}

	public static void logEvent(int type, int code, int id, int x, int y, String data) {
		HelloLinesGame.platform.logEvent(type, code, id, x, y, data);
	}

	/**
	 * Short form for events with no payload: id, x and y go out as 0 and data as an empty string,
	 * so logEvent(3, 7) sends (3, 7, 0, 0, 0, "").
	 */
	public static void logEvent(int type, int code) {
		HelloLinesGame.platform.logEvent(type, code, 0, 0, 0, "");
	}

	public static void trackLevel(int type, int levelId, int value, int duration) {
		HelloLinesGame.platform.trackLevel(type, levelId, value, duration);
	}

	public static void submitScore(int levelId, int score) {
		HelloLinesGame.platform.submitScore(levelId, score);
	}
}
