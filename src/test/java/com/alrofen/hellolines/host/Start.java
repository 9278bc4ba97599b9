package com.alrofen.hellolines.host;

import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.AndroidLauncher;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.menu.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start (README): AndroidLauncher at 1080x1920 portrait until the menu shows, then
 * three seconds more, printing the log. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Host<AndroidLauncher> host = Host.start(AndroidLauncher.class);
        assertTrue("menu shown", host.until(() -> HelloLinesGame.instance.getScreen() instanceof MenuScreen, 30));
        host.frames(180);
    }
}
