/*
 * Starts the SchoolApi server, points the app at it through the school.api system property, and
 * launches LoginActivity under Robolectric. Prints every visible text or hint on that first
 * screen, then renders the window into target/start.png.
 */
package com.my.student_for_androidphone.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import schoolapi.SchoolApi;

/**
 * The app's start in its host (README): the school API stand-in on 127.0.0.1, then the manifest's
 * launcher activity with the real application in Robolectric. Prints the texts of the first screen
 * and saves its screenshot as target/start.png. Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		// The port comes from the port system property, 8090 if unset; the seed directory is
		// relative to the working directory.
		SchoolApi api = new SchoolApi(Integer.getInteger("port", 8090), Paths.get("stubs/school-api/seed"));
		// Set before the activity is built, so the address is in place when the login screen
		// starts.
		System.setProperty("school.api", "http://127.0.0.1:" + api.port());
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		print(root);
		// Measures the window at exactly 1080 by 1920 pixels, three times the 360 by 640 dp of the
		// @Config qualifiers.
		root.measure(View.MeasureSpec.makeMeasureSpec(360 * 3, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640 * 3, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		// The bitmap takes the size the layout just gave the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
		api.stop();
	}

	private static void print(View view) {
		// A hidden or gone view is skipped with its whole subtree, so nothing inside it is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, so empty input fields still print their
			// prompt.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
