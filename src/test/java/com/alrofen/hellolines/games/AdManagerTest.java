/*
 * Pins AdManager's interstitial pacing. Count ads begin after the tenth game and then come every
 * third game, and a shown ad restarts the three-game wait. A failed ad is due again on the next
 * game, while the count never drops below ten. Time ads need a minute since the last one, and the
 * sorry offer stays on until it is cleared.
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Before
    public void start() {
        Host.start(AndroidLauncher.class);
    }

    private static List<Boolean> games(int n) {
        List<Boolean> ads = new ArrayList<>();
        for (int i = 0; i < n; i++) ads.add(AdManager.shouldShowInterstitial());
        return ads;
    }

    @Test
    public void countAdsStartAfterTheTenthGameThenEveryThird() {
        AdManager.setGameCount(9);
        // Each call increments the count, so from 9 the calls reach 10, 11, 12, 13 and 14; ads
        // fall at 11 and 14, and the count ends at 14.
        assertEquals(Arrays.asList(false, true, false, false, true), games(5));
        assertEquals(14, AdManager.getGameCount());
    }

    @Test
    public void afterAShownAdTheNextCountAdIsThreeGamesLater() {
        AdManager.setGameCount(20);
        AdManager.setCountToThreshold();
        // After setCountToThreshold, two games pass with no ad and the third shows one.
        assertEquals(Arrays.asList(false, false, true), games(3));
    }

    @Test
    public void aFailedAdIsDueAgainNextGameAndTheCountStaysAtLeastTen() {
        AdManager.setGameCount(13);
        // From 13 the next game (14) is due; decrementGameCount steps back to 13, so the next call
        // reaches 14 and is due again.
        assertEquals(Arrays.asList(true), games(1));
        AdManager.decrementGameCount();
        assertEquals(Arrays.asList(true), games(1));
        AdManager.setGameCount(4);
        AdManager.decrementGameCount();
        // Decrementing from 4 gives 10, not 3: the count is held at a floor of ten.
        assertEquals(10, AdManager.getGameCount());
    }

    @Test
    public void aTimeAdIsDueOnlyAMinuteAfterTheLast() {
        AdManager.recordAdTime();
        assertFalse(AdManager.isTimeAdDue());
        // Backdating lastAdTime by 61 000 ms passes the one-minute gap.
        ReflectionHelpers.setStaticField(AdManager.class, "lastAdTime", System.currentTimeMillis() - 61000);
        assertTrue(AdManager.isTimeAdDue());
    }

    @Test
    public void theSorryOfferIsOnUntilCleared() {
        assertTrue(AdManager.isShowAdSorry());
        AdManager.setShowAdSorry(false);
        assertFalse(AdManager.isShowAdSorry());
    }
}
