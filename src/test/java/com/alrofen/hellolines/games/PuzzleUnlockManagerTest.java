/*
 * Checks the unlock rules per mode and pack on a fresh install: the gem cost and title of each
 * unlock, which packs count as solved by default, and what unlocking the next pack writes. Each
 * call takes a mode, a pack and a third number, in that order. One case shows that passing the
 * first fill lines level also opens mode 4's pack 1.
 */
package com.alrofen.hellolines.games;

import static com.alrofen.hellolines.games.PuzzleUnlockManager.getUnlockInfo;
import static com.alrofen.hellolines.games.PuzzleUnlockManager.isSolved;
import static com.alrofen.hellolines.games.PuzzleUnlockManager.unlockNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;
import com.alrofen.hellolines.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleUnlockManagerTest {
    @Before
    public void start() {
        Host.start(AndroidLauncher.class);
    }

    @Test
    public void unlockCostsFollowModeAndPack() {
        // Each row is mode, pack and expected cost; mode 4 pack 0 and mode 2 pack 1 cost nothing.
        int[][] modePackCost = {{0, 1, 150}, {1, 1, 100}, {1, 2, 150}, {3, 0, 100}, {3, 2, 150},
                {4, 1, 100}, {4, 2, 100}, {4, 0, 0}, {2, 1, 0}};
        for (int[] c : modePackCost) {
            assertEquals(c[0] + "/" + c[1], c[2], getUnlockInfo(c[0], c[1], 0).cost);
        }
        assertEquals("?", getUnlockInfo(4, 0, 0).title);
    }

    @Test
    public void firstPacksAreOpenByDefaultAndAPassedFirstLevelOpensItsPack() {
        assertTrue(isSolved(0, 1, 1));
        assertFalse(isSolved(0, 2, 0));
        assertTrue(isSolved(1, 0, 0));
        assertFalse(isSolved(1, 0, 1));
        assertTrue(isSolved(3, 0, 0));
        assertFalse(isSolved(3, 1, 0));
        assertTrue(isSolved(4, 0, 0));
        assertFalse(isSolved(4, 1, 0));
        // Mode 2 has no pack open by default, unlike modes 0, 1, 3 and 4.
        assertFalse(isSolved(2, 0, 0));
        FillLinesLevelKit kit = new FillLinesLevelKit();
        kit.loadLevels(0, 1);
        LevelInfo first = kit.getNextLevel();
        first.pass = 1;
        // Passing the first level of fill lines pack 1 is expected to open mode 4's pack 1, which
        // was closed above.
        kit.markPassed(first);
        kit.closeDatabase();
        assertTrue(isSolved(4, 1, 0));
    }

    @Test
    public void unlockingWritesTheModesKeysOnce() {
        // Unlocking mode 1 pack 1 reports true and marks three key combinations solved; the repeat
        // below reports false because they are already written.
        assertTrue(unlockNext(1, 1, 1));
        assertTrue(isSolved(1, 0, 1) && isSolved(1, 1, 0) && isSolved(1, 1, 1));
        assertFalse(isSolved(1, 2, 0));
        assertFalse(unlockNext(1, 1, 1));
        assertTrue(unlockNext(3, 0, 1));
        assertTrue(isSolved(3, 1, 2));
        assertTrue(unlockNext(4, 1, 1));
        assertTrue(isSolved(4, 1, 0));
        // For mode 0 it returns true yet leaves (0, 2, 1) unsolved, and mode 2 cannot be unlocked
        // at all.
        assertTrue(unlockNext(0, 2, 0));
        assertFalse(isSolved(0, 2, 1));
        assertFalse(unlockNext(2, 0, 0));
    }
}
