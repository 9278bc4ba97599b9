/*
 * Exercises the uncaught-exception handler and the report screen in CrashHandlerActivity. The
 * first test sends a nested exception through the default handler, then checks the written report,
 * the msg extra of the started activity and that the process was killed. The second opens the
 * screen with no report and checks that its share button only shows a toast.
 */
package com.alrofen.hellolines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.cmplay.hellolines.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerActivityTest {
    @Test
    public void aCrashWritesAReportOfTimeDeviceAndEveryCauseAndHandsItOn() throws Exception {
        Throwable e = new RuntimeException("outer", new IllegalStateException("inner"));
        // Calling the default handler directly runs the crash path in-process without really
        // throwing.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        File[] files = new File(Environment.getExternalStorageDirectory(), "HelloLines/crash").listFiles();
        String report = new String(Files.readAllBytes(files[0].toPath()));
        // The pattern requires, in order: a first line of three two-digit date fields and a time,
        // VersionName 1.0, a Foreground state, the outer exception, and each cause under a Caused
        // by line with its class starting a new line.
        assertTrue(report, report.matches("(?s)\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*VersionName  : 1\\.0\n.*"
                + "Foreground.*RuntimeException: outer.*Caused by: .*\njava\\.lang\\.IllegalStateException: inner\n.*"));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(report, shown.getStringExtra("msg"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void reportWithoutAMessageOnlyToasts() {
        CrashHandlerActivity a = Robolectric.buildActivity(CrashHandlerActivity.class).setup().get();
        View top = a.findViewById(R.id.top_msg);
        ((ViewGroup) ((ViewGroup) top.getParent()).getChildAt(2)).getChildAt(2).performClick();
        assertEquals("No report found!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
