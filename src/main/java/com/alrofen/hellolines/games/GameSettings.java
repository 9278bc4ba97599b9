package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * All settings are static and kept in one preferences file. Each accessor calls initPrefs first,
 * so any of them may be called first.
 */
public class GameSettings {

	private static Preferences prefs;
	
	/**
	 * Synchronized method to init prefs instance.
	 */
	public static synchronized void initPrefs() {
		if (prefs == null) {
			prefs = Gdx.app.getPreferences("_gem_db_");
		}
	}
	
	/**
	 * Return currency number.
	 */
	public static int getGems() {
		initPrefs();
		return prefs.getInteger("_gem_value_");
	}
	
	/**
	 * Add more currency and return true.
	 */
	public static boolean addGems(int count) {
		setGems(getGems() + count);
		// Always true.
		return true;
	}

	/**
	 * Override currency value.
	 */
	public static void setGems(int gems) {
		initPrefs();
		prefs.putInteger("_gem_value_", gems).flush();
	}
	
	/**
	 * Gems earned but not yet added to the currency.
	 */
	public static int getPendingGems() {
		initPrefs();
		return prefs.getInteger("_gem_tmp_");
	}
	
	/**
	 * @see #getPendingGems()
	 */
	public static void setPendingGems(int gems) {
		initPrefs();
		prefs.putInteger("_gem_tmp_", gems).flush();
	}
	
	/**
	 * @see #getPendingGems()
	 */
	public static boolean addPendingGems(int gems, int target) {
		// The new total is stored whether or not it reaches target. For example, 8 pending plus 3
		// with target 10 stores 11 and returns true.
		initPrefs();
		int sum = getPendingGems();
		sum += gems;
		setPendingGems(sum);
		return sum >= target;
	}
	
	/**
	 * @see #getPendingGems()
	 */
	public static void collectPendingGems() {
		// Moves the pending amount into the balance, for example 50 and 7 become 57 with 0
		// pending.
		int gems = getGems();
		int pending = getPendingGems();
		setPendingGems(0);
		setGems(gems + pending);
	}
	
	public static int getFreeCount() {
		initPrefs();
		return prefs.getInteger("_gem_free_count_", 20);
	}
	
	public static void setFreeCount(int count) {
		initPrefs();
		prefs.putInteger("_gem_free_count_", count).flush();
	}
	
	/**
	 * Resets the free count to 20 when the stored day differs from the current day of year. Only
	 * day of year is compared, so the same day in a later year does not trigger a reset.
	 */
	public static boolean refreshDaily() {
		int today = getToday();
		int dayOfYear = getDayOfYear();
		if(today != dayOfYear) {
			setFreeCount(20);
			setToday(dayOfYear);
			return true;
		}
		return false;
	}
	
	public static int getToday() {
		initPrefs();
		// Defaults to 5, so a first run on day 5 skips the reset; the free count still defaults to
		// 20.
		return prefs.getInteger("_gem_today_", 5);
	}
	
	public static void setToday(int day) {
		initPrefs();
		prefs.putInteger("_gem_today_", day).flush();
	}
	
	public static int getDayOfYear() {
		return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
	}

	/**
	 * shall we show ads? true by default.
	 */
	public static boolean shouldShowAds() {
		initPrefs();
		return !prefs.getBoolean("_gem_ads_removed_", false);
	}
	
	/**
	 * No more ads.
	 */
	public static void removeAds() {
		initPrefs();
		prefs.putBoolean("_gem_ads_removed_", true).flush();
	}
	
	/**
	 * Is sound effect on?
	 * true by default.
	 */
	public static boolean isSoundEffectOn() {
		initPrefs();
		return prefs.getBoolean("_setting_sound_effect_", true);
	}
	
	public static void setSoundEffectOn(boolean on) {
		initPrefs();
		prefs.putBoolean("_setting_sound_effect_", on).flush();
	}
	
	/**
	 * Is background music on?
	 * true by default.
	 */
	public static boolean isBgMusicOn() {
		initPrefs();
		return prefs.getBoolean("_setting_bg_music_", true);
	}
	
	public static void setBgMusicOn(boolean on) {
		initPrefs();
		prefs.putBoolean("_setting_bg_music_", on).flush();
	}
	
	/**
	 * mark the player as a buyer.
	 */
	public static void markBuyer() {
		initPrefs();
		prefs.putBoolean("_is_buyyer__", true).flush();
	}
	
	/**
	 * is current player a buyer?
	 */
	public static boolean isBuyer() {
		initPrefs();
		return prefs.getBoolean("_is_buyyer__", false);
	}
	
	/**
	 * true until clearFirstTime() is called.
	 */
	public static boolean isFirstTime() {
		initPrefs();
		return prefs.getBoolean("_is_first_time_", true);
	}
	
	public static void clearFirstTime() {
		initPrefs();
		prefs.putBoolean("_is_first_time_", false).flush();
	}
}
