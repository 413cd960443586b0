/*
 * Drives the launch from one test method: after launch and after each click, follow idles the main
 * looper every 100 ms until the log size holds for ten rounds, then follows any newly started
 * activity before printing. A name is matched first against a showing alert dialog's positive and
 * negative buttons, then depth-first through the window's views by text or, for clickable views,
 * by tag; no match fails the test.
 */
package com.quatedor.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatedor.homemanager.MainActivity;

/**
 * Stand-in for the phone (Robolectric is the app's host here, not a device): starts the controller
 * and configuration stand-ins, opens MainActivity as the launcher does and prints the app's log.
 * Each activity the app starts is opened in turn. -Dpress=A,B,... presses, one after the other, the
 * dialog or screen buttons whose text (or tag) is A, B, ...
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ControllerStub controller = ControllerStub.start();
		ConfigServiceStub web = ConfigServiceStub.start(new File("stubs/data"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		screen = follow(screen);
		for (String name : System.getProperty("press", "").split(",")) {
			if (name.isEmpty())
				continue;
			System.out.println("** press " + name);
			View button = find(screen, name);
			if (button == null)
				throw new AssertionError("no button " + name);
			button.performClick();
			screen = follow(screen);
		}
		web.stop();
		controller.stop();
	}

	// Lets the app work until its log is quiet, opens the activity it started, and shows the screen.
	private static Activity follow(Activity screen) throws Exception {
		int logged = -1;
		for (int quiet = 0; quiet < 10; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			quiet = ShadowLog.getLogs().size() == logged ? quiet + 1 : 0;
			logged = ShadowLog.getLogs().size();
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			return follow(screen);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("** screen " + screen.getClass().getSimpleName()
				+ (dialog != null && dialog.isShowing() ? ", dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText() : "")
				+ (ShadowToast.getLatestToast() != null ? ", toast: " + ShadowToast.getTextOfLatestToast() : ""));
		return screen;
	}

	private static View find(Activity screen, String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
				TextView b = ((AlertDialog) dialog).getButton(which);
				if (b != null && name.contentEquals(b.getText()))
					return b;
			}
		}
		return find(screen.getWindow().getDecorView(), name);
	}

	private static View find(View view, String name) {
		if ((view instanceof TextView && name.contentEquals(((TextView) view).getText()))
				|| (view.hasOnClickListeners() && name.equals(String.valueOf(view.getTag()))))
			return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
