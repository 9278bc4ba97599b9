package com.alrofen.hellolines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmplay.hellolines.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerActivityTest {
    private static CrashHandlerActivity open(String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashHandlerActivity.class);
        if (msg != null) intent.putExtra("msg", msg);
        return Robolectric.buildActivity(CrashHandlerActivity.class, intent).setup().get();
    }

    /** The button row's buttons: 0 restart, 1 exit, 2 report. */
    private static void click(CrashHandlerActivity a, int button) {
        View top = a.findViewById(R.id.top_msg);
        ((ViewGroup) ((ViewGroup) top.getParent()).getChildAt(2)).getChildAt(button).performClick();
    }

    @Test
    public void aCrashWritesAReportOfTimeDeviceAndEveryCauseAndHandsItOn() throws Exception {
        Throwable e = new RuntimeException("outer", new IllegalStateException("inner"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        File[] files = new File(Environment.getExternalStorageDirectory(), "HelloLines/crash").listFiles();
        String report = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(report, report.matches("(?s)\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*VersionName  : 1\\.0\n.*"
                + "Foreground.*RuntimeException: outer.*Caused by: .*\njava\\.lang\\.IllegalStateException: inner\n.*"));
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(report, shown.getStringExtra("msg"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void reportSharesTheTextThroughAChooser() {
        CrashHandlerActivity a = open("trace");
        assertEquals("trace", ((TextView) a.findViewById(R.id.msg)).getText().toString());
        click(a, 2);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("trace", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportWithoutAMessageOnlyToasts() {
        CrashHandlerActivity a = open(null);
        click(a, 2);
        assertEquals("No report found!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void restartSchedulesTheLauncherAndExitFinishesBothEndingTheProcess() {
        CrashHandlerActivity a = open("trace");
        click(a, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        click(a, 1);
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
