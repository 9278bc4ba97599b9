package com.alrofen.hellolines.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.games.AdManager;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.PuzzleUnlockManager;
import com.alrofen.hellolines.menu.MenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs a libGDX activity under Robolectric as the GL thread would: the surface calls, then one
 * onDrawFrame per frame with 16 ms of the main Looper's clock between frames. Taps and drags take
 * design coordinates (1080x1920, y up as in a Stage).
 */
public class Host<T extends Activity> {
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    public final ActivityController<T> controller;
    public final T activity;
    public final AndroidGraphics graphics;

    private Host(Class<T> activityClass) {
        // an hour long: each loop of the menu music costs the shadow player more than the last
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, 1080, 1920);
    }

    /** Starts the activity (create, start, resume, focus) and its surface as on a fresh install. */
    public static <T extends Activity> Host<T> start(Class<T> activityClass) {
        // the settings cache their Preferences in statics: bound anew to this test's
        ReflectionHelpers.setStaticField(GameSettings.class, "prefs", null);
        ReflectionHelpers.setStaticField(AdManager.class, "prefs", null);
        ReflectionHelpers.setStaticField(PuzzleUnlockManager.class, "lockDb", null);
        return new Host<>(activityClass);
    }

    /** Starts the launcher, makes the given settings, and frames until the menu shows. */
    public static Host<AndroidLauncher> menu(Runnable settings) {
        Host<AndroidLauncher> h = start(AndroidLauncher.class);
        settings.run();
        assertTrue("menu shown", h.until(MenuScreen.class, 30));
        h.frames(60);
        return h;
    }

    /** Taps a menu card (0 not cross, 1 fill lines, 2 one line, 3 fill one line) until its game shows. */
    public void open(int card) {
        tap(540, 1566 - 340 * card);
        assertTrue(until(GameScreen.class, 30));
        frames(60);
    }

    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        graphics.onDrawFrame(GL);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /**
     * Frames until the condition holds, at most the given seconds of real time (the game's loader,
     * timers and share run on it), a millisecond between frames; true if it held.
     */
    public boolean until(BooleanSupplier condition, float seconds) {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); !condition.getAsBoolean(); ) {
            if (System.nanoTime() > end) return false;
            frame();
            LockSupport.parkNanos(1_000_000);
        }
        return true;
    }

    /** Frames until the game shows a screen of the class, at most the given seconds of real time. */
    public boolean until(Class<?> screen, float seconds) {
        return until(() -> screen.isInstance(HelloLinesGame.instance.getScreen()), seconds);
    }

    public void tap(float x, float y) {
        drag(x, y, x, y);
    }

    /** Taps, then frames half a second for what the tap starts. */
    public void press(float x, float y) {
        tap(x, y);
        frames(30);
    }

    public void press(Actor actor) {
        tap(actor);
        frames(30);
    }

    /** Presses at the first point, moves through the others, releases at the last. */
    public void drag(float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, graphics.getHeight() - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /** The stage that takes input now: the shown screen's. */
    public Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** The texts of the labels shown now (visible, with every parent visible). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(stage().getRoot(), texts);
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) return;
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
    }

    /** Taps the middle of an actor. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(p);
        tap(p.x, graphics.getHeight() - p.y);
    }
}
