/*
 * Follows a crash end to end. The default handler writes one report under HelloLines/crash in
 * external storage and kills the process, and while the app counts as foreground it starts
 * CrashHandlerActivity with the report. The test then drives that screen's share, restart and quit
 * buttons. Finally it marks the process as cached and checks that a background crash starts
 * ExitAppActivity instead. The crash helper clears the kill record after checking it, so later
 * kill assertions only see new kills.
 */
package com.alrofen.hellolines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmplay.hellolines.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    private static Intent crash(Application app, String message) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Clearing the recorded kill lets each later wasKilled check prove a fresh kill rather
        // than this one.
        ShadowProcess.clearKilledProcesses();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void crashWritesReportAndOpensReportScreenOrExitsInBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent report = crash(app, "boom");
        File[] files = new File(Environment.getExternalStorageDirectory(), "HelloLines/crash").listFiles();
        // One crash must give exactly one report file.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertEquals(CrashHandlerActivity.class.getName(), report.getComponent().getClassName());

        CrashHandlerActivity screen = Robolectric.buildActivity(CrashHandlerActivity.class, report).setup().get();
        TextView msg = screen.findViewById(R.id.msg);
        assertEquals(text, msg.getText().toString());
        // Buttons are found by position: the row is the third child of the message view's
        // grandparent; child 2 shares, child 0 restarts, child 1 quits.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) msg.getParent().getParent()).getChildAt(2);
        buttons.getChildAt(2).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        buttons.getChildAt(0).performClick();
        // Restart schedules a future RTC alarm whose pending intent targets AndroidLauncher, then
        // kills the process, so the alarm is what brings the app back.
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AndroidLauncher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        buttons.getChildAt(1).performClick();
        // Quit both finishes the screen and kills the process.
        assertTrue(screen.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));

        RunningAppProcessInfo info = new RunningAppProcessInfo("p", Process.myPid(), null);
        // IMPORTANCE_CACHED makes the handler treat the app as background, which switches the
        // started activity to ExitAppActivity.
        info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        Intent exit = crash(app, "quiet");
        assertEquals(ExitAppActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ExitAppActivity.class, exit).create().get().isFinishing());
    }
}
