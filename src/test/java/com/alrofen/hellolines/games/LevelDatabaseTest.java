/*
 * Exercises the level database directly on the game's platform after a launcher start. It covers
 * pass flags feeding the pack and overall progress texts, a file lacking the level table, and
 * opening with an old file name when no such file exists. The field holds where the old fill lines
 * database would sit in the activity's database directory, so the last test can check that it
 * stays absent.
 */
package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelDatabaseTest {
    private File old;

    @Before
    public void start() {
        old = Host.start(AndroidLauncher.class).activity.getDatabasePath("fill_lines.db");
    }

    /**
     * Builds a database for the given file on the game's platform, with an older file name or
     * null, and the four flags fixed as these tests need them.
     */
    private static LevelDatabase open(String name, String oldName) {
        return new LevelDatabase(HelloLinesGame.platform, name, oldName, true, false, false, false);
    }

    @Test
    public void passFlagsMakeTheProgressAndOnlyPassedCount() {
        LevelDatabase db = open("fill_lines_1.db", null);
        List<LevelInfo> pack = db.queryLevels(0, 1);
        assertEquals("0 / 3", db.getPackProgress(0, 1));
        db.setPassed(pack.get(0).id, 1);
        db.setPassed(pack.get(1).id, 1);
        // A pass value of 2 is not counted; only 1 makes a level passed, so the pack reads 2 / 3
        // and the whole file 2 / 15.
        db.setPassed(pack.get(2).id, 2);
        assertEquals("2 / 3", db.getPackProgress(0, 1));
        assertEquals("2 / 15", db.getProgressText());
        assertFalse(db.isAllPassed(0, 1));
        db.setPassed(pack.get(2).id, 1);
        assertTrue(db.isAllPassed(0, 1));
        // A pack range with no levels reads 0 / 0 and counts as all passed, since none is left
        // unpassed.
        assertEquals("0 / 0", db.getPackProgress(5, 5));
        assertTrue(db.isAllPassed(5, 5));
    }

    @Test
    public void aDatabaseWithoutTheLevelTableAnswersEmpty() {
        LevelDatabase db = open("none.db", null);
        assertTrue(db.queryLevels(0, 0).isEmpty());
        assertEquals("0 / 0", db.getPackProgress(0, 0));
        // Without the table the overall text falls back to -1 / -1, and the empty pack is not all
        // passed, unlike the empty pack of the previous test.
        assertEquals("-1 / -1", db.getProgressText());
        assertFalse(db.isAllPassed(0, 0));
    }

    @Test
    public void withoutAnOldFileNothingIsImported() {
        LevelDatabase db = open("fill_lines_1.db", "fill_lines.db");
        assertEquals("0 / 15", db.getProgressText());
        // With no old file to read, progress starts at 0 / 15 and the old path still does not
        // exist afterwards.
        assertFalse(old.exists());
    }
}
