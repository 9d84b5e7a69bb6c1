/*
 * Walks the app's screens in the order they start one another. The package's launch intent builds
 * the first activity, its decor view is drawn into a bitmap and saved as a PNG under target/, and
 * the intent that activity started builds the next. The loop ends at the first activity that
 * started nothing.
 */
package com.cymelix.wifisonar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the launcher activity under Robolectric, and then each activity that it
 * starts, writing a PNG of each screen into target/. Not a test; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cymelix.wifisonar");
		while (intent != null) {
			// Class.forName loads the class named in the intent's component; asSubclass throws
			// ClassCastException if that class is not an Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			View screen = activity.getWindow().getDecorView();
			// NATIVE graphics mode makes drawing produce real pixels; a decor view with zero width
			// or height after setup would make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// Files are named by simple class name, so a screen reached twice overwrites its
			// earlier PNG.
			String file = "target/" + activity.getClass().getSimpleName() + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + file);
			// getNextStartedActivity removes the intent it returns and gives null when the
			// activity started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

}
