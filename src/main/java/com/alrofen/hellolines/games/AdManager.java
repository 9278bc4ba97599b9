package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Manages ad display logic.
 * Controls game count tracking, interstitial trigger decisions, and ad timing.
 */
public class AdManager {

    // Game count threshold: ads appear every 3 games after the 10th game
    private static final int AD_GAME_START = 10;
    private static final int AD_GAME_INTERVAL = 3;
    private static final long MIN_AD_INTERVAL_MS = 60000; // 60 seconds minimum between ads

    /**
     * Null until initPrefs runs. Every accessor calls initPrefs first, so callers need no setup
     * step.
     */
    private static Preferences prefs = null;
    private static long lastAdTime = 0;

    public static synchronized void initPrefs() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences("_ad_db_");
        }
    }

    public static int getGameCount() {
        initPrefs();
        return prefs.getInteger("_game_count_");
    }

    /**
     * Check if interstitial should be shown after completing a game.
     * Increments the game counter and determines if ad is due.
     * @return true if an interstitial ad should be displayed
     */
    public static boolean shouldShowInterstitial() {
        // The counter is saved before the threshold test, so every call advances it even when no
        // ad is due. Example: 10 gives 11 and an ad, 12 and 13 give none, 14 gives one.
        int count = getGameCount() + 1;
        Gdx.app.log("ADKit", "Add Count:" + count);
        setGameCount(count);
        if (count <= AD_GAME_START) {
            return false;
        }
        // Counts from the first ad game, so an ad is due at counts 11, 14, 17 and so on: (14 - 11)
        // % 3 == 0.
        int afterThreshold = count - (AD_GAME_START + 1);
        return afterThreshold % AD_GAME_INTERVAL == 0;
    }

    /**
     * Set game count to just past the threshold.
     */
    public static void setCountToThreshold() {
        // Sets the count to 11. The next call yields 12, so the next count-based ad comes three
        // calls after a shown one.
        setGameCount(AD_GAME_START + 1);
    }

    /**
     * Record the timestamp of the last displayed ad.
     */
    public static void recordAdTime() {
        lastAdTime = System.currentTimeMillis();
    }

    /**
     * Get seconds elapsed since the last ad was shown.
     */
    public static long getSecondsSinceAd() {
        return (System.currentTimeMillis() - lastAdTime) / 1000;
    }

    /**
     * Check if minimum time interval has passed since last ad display.
     * @return true if enough time has elapsed to show another ad
     */
    public static boolean isTimeAdDue() {
        // Strictly greater than 60000 ms. lastAdTime is kept in memory only, so it is 0 after a
        // restart until recordAdTime runs.
        return (System.currentTimeMillis() - lastAdTime) > MIN_AD_INTERVAL_MS;
    }

    /**
     * Decrement game count by one (used when ad fails to show).
     */
    public static void decrementGameCount() {
        int count = getGameCount() - 1;
        Gdx.app.log("ADKit", "Remove Count:" + count);
        // Never goes below 10. A failed ad at count 11 or 14 drops back by one, so the very next
        // call is due again.
        if (count < AD_GAME_START) {
            count = AD_GAME_START;
        }
        setGameCount(count);
    }

    public static void setGameCount(int count) {
        initPrefs();
        prefs.putInteger("_game_count_", count).flush();
    }

    /**
     * Whether the "ad sorry" prompt should still be shown (true by default).
     */
    public static boolean isShowAdSorry() {
        initPrefs();
        return prefs.getBoolean("_show_ad_sorry_", true);
    }

    /**
     * Set whether the "ad sorry" prompt should be shown.
     */
    public static void setShowAdSorry(boolean value) {
        initPrefs();
        prefs.putBoolean("_show_ad_sorry_", value).flush();
    }
}
