package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;
import com.alrofen.hellolines.games.one_line.LevelKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Each game opened from its menu card, its level solved by dragging through design coordinates. */
public class SolveLevelTest extends PlayBase {
    @Test
    public void notCrossWinsOnReleaseWithNoCrossing() {
        open(0, "1 / 3");
        // dot 1 at (540, 1267) dragged right, so line 1-3 no longer crosses line 2-4
        host.drag(540, 1267, 720, 1267, 900, 1267);
        assertWon("cross_not.db", "1");
    }

    @Test
    public void oneLineWarnsOnLockedLineBackwardsAndWinsWhenAllDrawn() {
        start();
        // the saved pack set to master 01, the first with locked lines
        LevelKit kit = new LevelKit();
        kit.setType(2);
        kit.closeDatabase();
        open(2, "1 / 3");
        // its first level's dots (x, y) at 81 + 102 x, 1737.5 - 127.5 y; 3 to 6 is locked 6 to 3
        drag("8852", 81, 102, 1737.5f, -127.5f);
        assertEquals("Follow the arrow on this line", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("Level passed!"));
        drag("881466293152886631", 81, 102, 1737.5f, -127.5f);
        assertWon("one_line.db", "13");
    }

    @Test
    public void fillOneLineWinsWhenThePathFillsEveryCell() {
        open(3, "1 / 3");
        // the 3x3 level's cells (column, row) at 375 + 165 c, 1265 - 165 r
        drag("001020212212020111", 375, 165, 1265, -165);
        assertWon("fill_one_line.db", "1");
    }

    @Test
    public void fillLinesNotesEmptyCellsThenWinsWhenAllFilled() {
        start();
        passFirst(new FillLinesLevelKit(), 1);
        open(1, "2 / 3");
        // the 5x5 level (id 16): pairs at rows 0-1, rows 2-3 and row 4, cells at 128 + 206 c, 1512 - 206 r
        for (String line : new String[] {"0001", "0203", "0414243444"}) drag(line, 128, 206, 1512, -206);
        assertTrue(host.texts().contains("Now fill every cell"));
        for (String line : new String[] {"00102030404131211101", "02122232424333231303"}) drag(line, 128, 206, 1512, -206);
        assertWon("fill_lines_1.db", "1,16");
        assertFalse(host.texts().contains("Now fill every cell"));
    }

    /** Opens the card'th game (not cross, fill lines, one line, fill one line) on the given level. */
    private void open(int card, String level) {
        if (host == null) start();
        host.open(card);
        assertTrue(host.texts().contains(level));
    }

    /** Drags through grid points given as digit pairs (x, y), each at x0 + dx x, y0 + dy y. */
    private void drag(String points, float x0, float dx, float y0, float dy) {
        float[] xy = new float[points.length()];
        for (int i = 0; i < xy.length; i++) {
            xy[i] = i % 2 == 0 ? x0 + dx * (points.charAt(i) - '0') : y0 + dy * (points.charAt(i) - '0');
        }
        host.drag(xy);
    }

    private void assertWon(String db, String passedIds) {
        assertTrue(host.until(() -> host.texts().contains("Level passed!"), 10));
        assertEquals(passedIds, passed(db));
    }
}
