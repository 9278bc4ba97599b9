/*
 * Feeds each game's level parser rows built by one helper, in which only the board and hint texts
 * vary and the other fields stay fixed. Each test checks what comes back: null where the board
 * text is cut short, unreadable or incomplete, and otherwise data with the broken parts dropped or
 * mended.
 */
package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;
import com.alrofen.hellolines.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** What each game's level parser makes of a malformed row. */
@RunWith(RobolectricTestRunner.class)
public class LevelKitTest {
    @Before
    public void start() {
        Host.start(AndroidLauncher.class);
    }

    private static LevelInfo row(String board, String hint) {
        return new LevelInfo(1, 1, board, hint, null, null, 0);
    }

    @Test
    public void notCrossGivesNullForBrokenJsonAndLeavesMissingListsNull() {
        CrossNotLevelKit kit = new CrossNotLevelKit();
        // Truncated JSON yields null rather than an exception; valid JSON without a dots list
        // still parses, with its dots left null.
        assertNull(kit.parseLevel(row("{\"dots\":[{\"id\":1,", null)));
        assertNull(kit.parseLevel(row(":zz", null)));
        var data = kit.parseLevel(row("{\"random\":2,\"colour\":1}", null));
        assertEquals(2, data.random);
        assertNull(data.dots);
    }

    @Test
    public void oneLineDropsLinesToUnknownDotsAndMendsTheRepeat() {
        var kit = new com.alrofen.hellolines.games.one_line.LevelKit();
        String dots = "[{\"id\":\"a\",\"x\":0,\"y\":0},{\"id\":\"b\",\"x\":0,\"y\":100}]";
        var data = kit.loadLevel(row(dots, "[{\"id\":1,\"start\":\"a\",\"end\":\"z\"},"
                + "{\"id\":2,\"start\":\"a\",\"end\":\"b\",\"lock\":true,\"repeat\":0},"
                + "{\"id\":3,\"start\":\"b\",\"end\":\"a\",\"repeat\":2}]"));
        assertEquals(2, data.lines.size());
        assertEquals(2, data.dots.size());
        var line = data.lines.get(0);
        assertEquals(2, line.id);
        assertEquals(1, line.repeat);
        // From a at (0, 0) to b at (0, 100) the stored angle is -90.
        assertEquals(-90f, line.angle, 0.01f);
        assertSame(line.start, data.lines.get(1).end);
        // When every line is dropped the level itself is null, as it is for board text that is cut
        // short or unreadable.
        assertNull(kit.loadLevel(row(dots, "[{\"id\":1,\"start\":\"x\",\"end\":\"y\"}]")));
        assertNull(kit.loadLevel(row("[{\"id\":", "[]")));
        assertNull(kit.loadLevel(row(":zz", "[]")));
    }

    @Test
    public void fillOneLineWithoutItsPathOrWithBadCipherTextGivesNull() {
        var kit = new com.alrofen.hellolines.games.fill_one_line.LevelKit();
        // A grid size without its path is not enough to build a level.
        assertNull(kit.loadLevel(row("{\"w\":3,\"h\":3}", null)));
        assertNull(kit.loadLevel(row(":zz", null)));
    }

    @Test
    public void fillLinesReadsAShortPointAsTheCornerAndRejectsTheRest() {
        FillLinesLevelKit kit = new FillLinesLevelKit();
        // Lines are split by | and points by :; the short point 7 becomes the corner, with x + y
        // equal to 0, and the point 0203 gives a y of 2.
        var data = kit.loadLevelData(row("0102:7:0103|0203:0202", null));
        var dot = data.lines.get(0).dots.get(1);
        assertEquals(0, dot.x + dot.y);
        assertEquals(2, data.lines.get(1).dots.get(0).y);
        // A non-digit in one point rejects the whole level.
        assertNull(kit.loadLevelData(row("0a02:0103", null)));
        assertNull(kit.loadLevelData(row(":zz", null)));
        // Fourteen copies of the same two-point line also make the parser return null.
        assertNull(kit.loadLevelData(row(String.join("|", Collections.nCopies(14, "0000:0001")), null)));
    }
}
