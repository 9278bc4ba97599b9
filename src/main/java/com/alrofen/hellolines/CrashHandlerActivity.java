/*
 * Catches any uncaught exception in the process, writes a report with the time, device, app
 * version and stack traces to external storage, and then ends the process. installCrashHandler
 * must be called once at startup. The handler it installs calls handleCrash, which builds and
 * saves the report. handleCrash then starts this activity to show the report when the app was
 * visible, or ExitAppActivity when it was in the background. The activity reads the report from
 * the "msg" extra and offers restart, exit, or sending the text through a share chooser.
 */
package com.alrofen.hellolines;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cmplay.hellolines.R;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandlerActivity extends Activity {

	/**
	 * Report text from the launching intent; it is null when the extra is absent, which
	 * clickReport checks.
	 */
	String errorMessage;

	private TextView topMsgView;
	private TextView msgView;

	public static void launchReport(Context context, String errorMessage) {
		Intent i = new Intent(context, CrashHandlerActivity.class);
		// NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK drops the
		// activities already in the task so only the report remains.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("msg", errorMessage);
		context.startActivity(i);
	}

	private static void launchExitApp(Context context) {
		Intent i = new Intent(context, ExitAppActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
	}

	private static String buildReport(Context context, Throwable e) {
		String report;
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
		Date curDate = new Date();

		// The report is built in order: timestamp, then the device block, then the stack traces.
		report = formatter.format(curDate);
		report += deviceInfo(context.getApplicationContext());
		report += stackTraceOf(e);

		return report;
	}

	private static String stackTraceOf(Throwable e) {
		String stacktrace;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter printer = new PrintWriter(baos);
		// The loop below then prints each cause in the chain in turn, stopping when getCause
		// returns null.
		e.printStackTrace(printer);
		Throwable cause = e.getCause();

		for (;;) {
			if (cause == null) {
				break;
			} else {
				cause.printStackTrace(printer);
			}
			cause = cause.getCause();
		}

		printer.close();
		// Decoded with the platform default charset, which is the same one the PrintWriter used to
		// encode.
		stacktrace = new String(baos.toByteArray());

		return stacktrace;
	}

	private static String deviceInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		String report;
		String version = "N/a";
		String versionCode = "N/a";

		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		report = "\n\n";
		report += "********************************************\n";
		report += "MANUFACTURER :" + Build.MANUFACTURER + "\n";
		report += "MODEL        : " + Build.MODEL + "\n";
		report += "RELEASE      : " + Build.VERSION.RELEASE + "\n";
		report += "SDK_INT      : " + Build.VERSION.SDK_INT + "\n";
		report += "VersionName  : " + version + "\n";
		report += "VersionCode  : " + versionCode + "\n";
		report += "Status       ：" + (isForeground() ? "Foreground" : "Background") + "\n";
		report += "********************************************\n\n";

		return report;
	}

	public static boolean isInBackground() {
		return !isForeground();
	}

	public static boolean isForeground() {
		RunningAppProcessInfo myProcess = new RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(myProcess);
		// Both foreground and visible importance count as foreground; any other importance level
		// reports background.
		boolean isForeground = myProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND || myProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE;

		return isForeground;
	}

	public static void installCrashHandler(final Context context) {
		final UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Replaces the process-wide default handler. The previous handler is kept only to choose a
		// log message and is never called.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				handleCrash(context, e);

				if (defHandler != null) {
					Log.e("CricketActivity", "def is NOT null, BUT we just kill the process.");
					// Both branches kill the process once handleCrash has returned.
					Process.killProcess(Process.myPid());
				} else {
					Log.e("CricketActivity", "def is null, Now Kill Process!");
					Process.killProcess(Process.myPid());
				}
			}
		});
	}

	private static void handleCrash(Context context, Throwable e) {
		String report = buildReport(context, e);
		// The report is saved before any activity is launched, so the file is written whichever
		// screen follows.
		saveReportToSdCard(context, report);

		if (isInBackground()) {
			Log.e("CricketActivity", "App Crash in background, do not notify user.");
			launchExitApp(context);
		} else {
			Log.e("CricketActivity", "App Crash, show crash report to user.");
			launchReport(context, report);
		}
	}

	private static void saveReportToSdCard(Context context, String report) {
		BufferedWriter buf = null;
		try{
			// Reports go under HelloLines/crash on external storage; if the directory can't be
			// created, the report is dropped without a log entry.
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HelloLines/crash/");
			if (!dir.exists()) {
				boolean ret = dir.mkdirs();
				if (!ret)
					return;
			}

			SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
			Date curDate = new Date();
			// Named by the crash time to the second, so two crashes in the same second write to
			// the same file and the later one replaces the earlier.
			File errFile = new File(dir, formatter.format(curDate) + ".txt");

			buf = new BufferedWriter(new FileWriter(errFile));
			buf.write(report);
			buf.close();
			// Cleared after a normal close so that the finally block closes the writer only when
			// writing failed midway.
			buf = null;

			Log.e("CricketActivity", "saveErrorToSDCard:" + errFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CricketActivity", "Can't Save Error File:" + e.getMessage());
		}finally{
			if (buf != null){
				try {
					buf.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cricket);

		topMsgView = (TextView) findViewById(R.id.top_msg);
		topMsgView.setText("Hello Lines get an error!");

		msgView = (TextView) findViewById(R.id.msg);

		Intent intent = getIntent();
		errorMessage = intent.getStringExtra("msg");
		if (errorMessage != null) {
			msgView.setText(errorMessage);
		}
	}

	public void clickRestart(View view) {
		restartApp();
	}

	public void clickExit(View view) {
		this.finish();
		Process.killProcess(Process.myPid());
	}

	public void clickReport(View view) {
		if (errorMessage != null) {
			Intent email = new Intent();
			email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			email.setAction(android.content.Intent.ACTION_SEND);
			email.putExtra(android.content.Intent.EXTRA_TEXT, errorMessage);
			email.setType("text/plain");
			// Sends the report as plain text through a chooser, so the user picks the app that
			// receives it.
			startActivity(Intent.createChooser(email, "Send report:"));
		} else {
			Toast.makeText(this, "No report found!", Toast.LENGTH_SHORT).show();
		}
	}

	private void restartApp() {
		Intent mStartActivity = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
		int mPendingIntentId = 0;
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending restart for the
		// same intent.
		PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		if (mgr != null) {
			// Fires the launch intent about one second after the kill below, which starts the app
			// again in a new process.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
		} else {
			Toast.makeText(this, "Can't Reboot automatically", Toast.LENGTH_SHORT).show();
		}

		Process.killProcess(Process.myPid());
	}

}
