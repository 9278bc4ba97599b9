package com.alrofen.hellolines;

/**
 * One static facade over HelloLinesGame.platform: each method hands on to the GameCallback hook
 * that AndroidLauncher implements.
 */
public class EventLogger {

	public static void showToast(String message) {
		HelloLinesGame.platform.logError(message);
	}

	public static void showTestMessage(String message) {
		HelloLinesGame.platform.onWarning(message);
	}

	public static void purchase(int code, String sku) {
		HelloLinesGame.platform.onMessage(code, sku);
	}

	public static void requestPurchase(int code, String sku) {
		HelloLinesGame.platform.onMessage(code, sku);
	}

	public static boolean showAd(int code) {
		return HelloLinesGame.platform.onBack(code);
	}

	public static boolean showInterstitialAd(int code) {
		return HelloLinesGame.platform.onBack(code);
	}

	public static boolean showRewardVideo(int index) {
		return HelloLinesGame.platform.playSoundEffect(index);
	}

	public static void share() {
		HelloLinesGame.platform.onStart();
	}

	public static void openStorePage() {
		HelloLinesGame.platform.onCreate();
	}

	public static void showBanner(int type) {
		HelloLinesGame.platform.onSelect(type);
	}

	public static void hideBanner() {
		HelloLinesGame.platform.onDestroy();
	}

	public static void showLoading() {
		HelloLinesGame.platform.onResume();
	}

	public static void hideLoading() {
		HelloLinesGame.platform.onStop();
	}

	public static String getCachePath(String name) {
		return HelloLinesGame.platform.filterText(name);
	}

	/**
	 * Shares the picture at path.
	 */
	public static void trackEvent(String path) {
		HelloLinesGame.platform.onInfo(path);
	}

	public static void logEvent(int type, int code, int id, int x, int y, String data) {
		HelloLinesGame.platform.onEvent(type, code, id, x, y, data);
	}

	public static void logEvent(int type, int code) {
		HelloLinesGame.platform.onEvent(type, code, 0, 0, 0, "");
	}

	public static void trackLevel(int type, int levelId, int value, int duration) {
		HelloLinesGame.platform.onSwipe(type, levelId, value, duration);
	}

	public static void submitScore(int levelId, int score) {
		HelloLinesGame.platform.onResize(levelId, score);
	}
}
