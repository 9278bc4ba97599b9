package com.alrofen.hellolines.games;

import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.fill_lines.Dot;
import com.alrofen.hellolines.games.fill_lines.GameBoard;
import com.alrofen.hellolines.games.fill_lines.Line;
import com.alrofen.hellolines.host.Host;
import com.alrofen.hellolines.menu.MenuScreen;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Plays the launcher as a player does: menu cards, taps and drags, the result read off the stage. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayBase {
    protected Host<AndroidLauncher> host;
    /** Times the error sound played. */
    protected int errors;

    /** Starts as on a fresh install (the settings held in statics read again) until the menu shows. */
    @SuppressWarnings("unchecked")
    protected void start() throws Exception {
        for (Class<?> c : new Class<?>[] {GameSettings.class, AdManager.class, PuzzleUnlockManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == Preferences.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        host = Host.start(AndroidLauncher.class);
        assertTrue(await(this::inMenu));
        host.frames(60);
        Field sounds = SoundManager.class.getDeclaredField("soundMap");
        sounds.setAccessible(true);
        ((Map<String, Sound>) sounds.get(null)).put("error.ogg", (Sound) Proxy.newProxyInstance(
                Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (p, m, a) -> (long) ++errors));
    }

    protected boolean inMenu() {
        return HelloLinesGame.instance.getScreen() instanceof MenuScreen;
    }

    /** Taps a menu card (0 not cross, 1 fill lines, 2 one line, 3 fill one line) until its game shows. */
    protected void open(int card) {
        host.tap(540, 1566 - 340 * card);
        assertTrue(host.until(() -> HelloLinesGame.instance.getScreen() instanceof GameScreen, 30));
        host.frames(60);
    }

    /** The back key, from a game to the menu. */
    protected void menu() {
        host.activity.onBackPressed();
        assertTrue(host.until(this::inMenu, 5));
        host.frames(60);
    }

    /** Frames with real time between them, for the code's own threads and timers. */
    protected boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            host.frame();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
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
        for (Line line : board.lines) {
            float[] path = {};
            for (Dot dot : line.dots) path = cat(path, at(board.cells[dot.y][dot.x]));
            host.drag(path);
        }
    }

    /** Waits for the result panel and the end of its entry, which enables its buttons. */
    protected void won() throws InterruptedException {
        BoardPanel panel = find(BoardPanel.class);
        assertTrue(await(panel::isVisible));
        assertTrue(host.until(() -> !panel.hasActions(), 5));
    }
}
