/*
 * Plays each of the four games through the PlayBase harness to check the in-game bar. A tap at the
 * top toggles the overlay, and undo and restart return the board to its starting measure. A hint
 * costs 5 gems and the cross game's skip 10, and a hint that can't be paid brings up the bubble
 * and the score dialog. A fill-lines hint also removes a line drawn along the wrong path. move()
 * and drawn() give one first move and one board measure that fit whichever game is open.
 */
package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.games.cross_not.Board;
import com.alrofen.hellolines.games.cross_not.CrossGameActor;
import com.alrofen.hellolines.games.fill_lines.GameBoard;
import com.alrofen.hellolines.games.fill_lines.LineActor;
import com.alrofen.hellolines.games.fill_one_line.BoardActor;
import com.alrofen.hellolines.games.fill_one_line.CellActor;
import com.alrofen.hellolines.games.one_line.Line;
import com.alrofen.hellolines.games.one_line.LineBoard;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ControlsTest extends PlayBase {
    @Test
    public void undoRestartAndTapOutsideTheBoardInEachGame() {
        start();
        for (int card = 0; card < 4; card++) {
            host.open(card);
            GameOverlay bar = find(GameOverlay.class);
            // A tap at (1000, 150) hides the bar, and a second tap shows it again.
            host.tap(1000, 150);
            assertFalse(bar.isVisible());
            host.tap(1000, 150);
            assertTrue(bar.isVisible());
            // The bar's buttons sit at y 108 in the first card's game and at 328 in the others; x
            // 571 is undo, 372 restart and 835 the hint or skip.
            float row = card == 0 ? 108 : 328;
            float[] move = move();
            int before = drawn();
            host.drag(move);
            assertNotEquals(before, drawn());
            host.tap(571, row);
            assertEquals("undo", before, drawn());
            host.drag(move);
            host.tap(372, row);
            assertEquals("restart", before, drawn());
            menu();
        }
    }

    @Test
    public void hintAndSkipCostGemsAndTooFewOpenTheStore() {
        start();
        GameSettings.setGems(7);
        host.open(1);
        host.tap(835, 328);
        assertEquals(2, GameSettings.getGems());
        // The paid hint fills 4 cells on this level.
        assertEquals(4, drawn());
        host.tap(835, 328);
        // With 2 gems left the hint can't be paid: one error is counted, the bubble animates, the
        // score dialog shows, and no gems are taken.
        assertEquals(1, errors);
        assertTrue(find(HintBubble.class).hasActions());
        assertTrue(find(ScoreDialog.class).isVisible());
        assertEquals(2, GameSettings.getGems());
        menu();
        GameSettings.setGems(12);
        host.open(0);
        // In the cross game the same button costs 10 gems (12 to 2) and moves the counter to 2 /
        // 3.
        host.tap(835, 108);
        assertEquals(2, GameSettings.getGems());
        assertTrue(host.texts().contains("2 / 3"));
    }

    @Test
    public void fillLinesHintUnjoinsTheLineThatCrossedItsPath() {
        start();
        GameSettings.setGems(5);
        host.open(1);
        GameBoard board = find(GameBoard.class);
        // the 4x4 level's lines run along the rows; line 1 is joined through row 0's middle cells
        float[] detour = {};
        for (int[] rc : new int[][] {{1, 0}, {1, 1}, {0, 1}, {0, 2}, {1, 2}, {1, 3}}) {
            detour = cat(detour, at(board.cells[rc[0]][rc[1]]));
        }
        host.drag(detour);
        host.tap(835, 328);
        for (int row = 2; row < 4; row++) drawLine(board, board.lines.get(row));
        assertFalse("line 1 is not joined", host.texts().contains("Now fill every cell"));
    }

    /** A first move in the shown game. */
    private float[] move() {
        GameBoard lines = find(GameBoard.class);
        BoardActor fill = find(BoardActor.class);
        LineBoard one = find(LineBoard.class);
        // Fill boards drag from cell (0,0) to (0,1), and the one-line board traces its first line
        // from start to end; otherwise the cross game drags from (626, 653) to (300, 653).
        if (lines != null) return cat(at(lines.cells[0][0]), at(lines.cells[0][1]));
        if (fill != null) return cat(at(fill.cells[0][0]), at(fill.cells[0][1]));
        if (one != null) {
            Line line = one.lines.get(0);
            return cat(at(one, line.start.x, line.start.y), at(one, line.end.x, line.end.y));
        }
        return new float[] {626, 653, 300, 653};
    }

    /** What the board shows: cells filled, lines drawn, or where the moved dot stands. */
    private int drawn() {
        GameBoard lines = find(GameBoard.class);
        BoardActor fill = find(BoardActor.class);
        LineBoard one = find(LineBoard.class);
        int n = 0;
        if (lines != null) for (LineActor[] row : lines.cells) for (LineActor c : row) n += c.hasFill() ? 1 : 0;
        if (fill != null) for (CellActor[] row : fill.cells) for (CellActor c : row) n += c.isFilled() ? 1 : 0;
        if (one != null) for (Line line : one.lines) n += line.finished ? 1 : 0;
        if (lines != null || fill != null || one != null) return n;
        // For the cross game the measure is dot 3's x, the dot the default move drags.
        return ReflectionHelpers.<Board>getField(find(CrossGameActor.class), "board").dots.get(3).x;
    }
}
