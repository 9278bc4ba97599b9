package com.alrofen.hellolines.host;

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
        Host.menu(() -> { }).frames(120);
    }
}
