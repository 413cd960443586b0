package com.quatedor.homemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Test helpers: the house from stubs/ in the app's folder, the app started as the launcher does. */
final class House {

	static final File DATA = new File("stubs/data");

	private House() {
	}

	static File appFolder() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "innoelectro");
	}

	/** Puts the configuration, its images and the button images where a download leaves them. */
	static void install() throws Exception {
		File images = new File(appFolder(), "Images");
		images.mkdirs();
		for (File f : new File(DATA, "houses/1").listFiles())
			Files.copy(f.toPath(), new File(f.getName().endsWith(".xml") ? appFolder() : images, f.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		for (File f : new File(DATA, "images").listFiles())
			Files.copy(f.toPath(), new File(images, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static MainActivity startMain() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The views under root of the given type, in layout order. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}
}
