/*
 * Checks two settings rules on a freshly started launcher, whose start clears the settings' cached
 * preferences so each test reads its own: pending gems reaching a gift threshold and being
 * collected, and the free views restored on the first refresh of a new day.
 */
package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    @Before
    public void start() {
        Host.start(AndroidLauncher.class);
    }

    @Test
    public void pendingGemsReachTheGiftAndAreCollectedIntoTheGems() {
        GameSettings.setGems(50);
        GameSettings.setPendingGems(0);
        // 8 against a threshold of 10 stays below it, so false; adding 3 makes 11, past 10, so
        // true, and the pending count keeps the whole 11 rather than stopping at 10.
        assertFalse(GameSettings.addPendingGems(8, 10));
        assertTrue(GameSettings.addPendingGems(3, 10));
        assertEquals(11, GameSettings.getPendingGems());
        // Collecting adds all 11 pending gems to the 50 held, giving 61, and zeroes the pending
        // count.
        GameSettings.collectPendingGems();
        assertEquals(61, GameSettings.getGems());
        assertEquals(0, GameSettings.getPendingGems());
    }

    @Test
    public void aNewDayRestoresTheFreeViewsOnce() {
        // The stored day is set to the day after today's day of year, with 365 wrapping to 1, so
        // it differs from today and the next refresh counts as a new day.
        GameSettings.setToday(GameSettings.getDayOfYear() % 365 + 1);
        GameSettings.setFreeCount(3);
        assertTrue(GameSettings.refreshDaily());
        assertEquals(20, GameSettings.getFreeCount());
        GameSettings.setFreeCount(3);
        // The first refresh recorded today, so a second call on the same day is false and leaves
        // the count of 3 untouched.
        assertFalse(GameSettings.refreshDaily());
        assertEquals(3, GameSettings.getFreeCount());
    }
}
