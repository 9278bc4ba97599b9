package com.alrofen.hellolines.games;

import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.fill_lines.Dot;
import com.alrofen.hellolines.games.fill_lines.GameBoard;
import com.alrofen.hellolines.games.fill_lines.Line;
import com.alrofen.hellolines.host.Host;
import com.alrofen.hellolines.menu.MenuScreen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays the launcher as a player does: menu cards, taps and drags, the result read off the stage. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayBase {
    protected Host<AndroidLauncher> host;
    /** Times the error sound played. */
    protected int errors;

    /** Starts until the menu shows, the error sound counted. */
    protected void start() {
        host = Host.menu(() -> { });
        Map<String, Sound> sounds = ReflectionHelpers.getStaticField(SoundManager.class, "soundMap");
        sounds.put("error.ogg", (Sound) Proxy.newProxyInstance(
                Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (p, m, a) -> (long) ++errors));
    }

    /** The back key, from a game to the menu. */
    protected void menu() {
        host.activity.onBackPressed();
        assertTrue(host.until(MenuScreen.class, 5));
        host.frames(60);
    }

    /** The ids of the levels saved as passed in a level database. */
    protected String passed(String db) {
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(host.activity.getDatabasePath(db).getPath(), null,
                SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(d, "SELECT group_concat(id) FROM level WHERE ispass = 1", null);
        }
    }

    /** Saves the first levels of a kit's saved pack as passed. */
    protected static void passFirst(LevelScreenBase kit, int count) {
        kit.reloadLevels();
        for (int i = 1; i <= count; i++) {
            LevelInfo level = kit.getLevelAt(i);
            level.pass = 1;
            kit.markPassed(level);
        }
        kit.closeDatabase();
    }

    protected <T> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(host.stage().getRoot(), type, found);
        return found;
    }

    protected <T> T find(Class<T> type) {
        List<T> found = all(type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
    }

    /** Stage coordinates of a point of an actor, its middle by default. */
    protected static float[] at(Actor actor, float... xy) {
        Vector2 p = actor.localToStageCoordinates(xy.length == 0
                ? new Vector2(actor.getWidth() / 2, actor.getHeight() / 2) : new Vector2(xy[0], xy[1]));
        return new float[] {p.x, p.y};
    }

    protected static float[] cat(float[] a, float[] b) {
        float[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** Solves the first not cross level: its fourth dot dragged clear of the other lines. */
    protected void solveCrossNotFirst() {
        host.drag(626, 653, 800, 653, 900, 653);
    }

    /** Solves the shown fill lines level, each line drawn along its stored path. */
    protected void solveFillLines() {
        GameBoard board = find(GameBoard.class);
        for (Line line : board.lines) drawLine(board, line);
    }

    /** Draws a fill lines line along its stored path. */
    protected void drawLine(GameBoard board, Line line) {
        float[] path = {};
        for (Dot dot : line.dots) path = cat(path, at(board.cells[dot.y][dot.x]));
        host.drag(path);
    }

    /** Waits for the result panel and the end of its entry, which enables its buttons. */
    protected void won() {
        BoardPanel panel = find(BoardPanel.class);
        assertTrue(host.until(panel::isVisible, 10));
        assertTrue(host.until(() -> !panel.hasActions(), 5));
    }
}
