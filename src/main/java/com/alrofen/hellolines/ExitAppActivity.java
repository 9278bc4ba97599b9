package com.alrofen.hellolines;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the crash handler in a new, cleared task when a crash happens in the background:
 * it shows nothing and finishes at once, which ends that task.
 */
public class ExitAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
