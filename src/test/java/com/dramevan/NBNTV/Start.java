package com.dramevan.NBNTV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. Runs the Application and the launcher activity that the manifest names for the
 * chosen UI (-Dstart=phone: LAUNCHER, -Dstart=tv: LEANBACK_LAUNCHER), lets the main looper run until the first screen
 * is up, prints what it shows and writes a PNG of the window to target/start-<ui>.png.
 * `mvn -B -q test -Dtest=Start -Dstart=phone`
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String ui = System.getProperty("start", "");
		Activity activity = launch(ui.isEmpty() ? "phone" : ui);
		View window = activity.getWindow().getDecorView();
		System.out.print(describe(window, ""));
		File png = new File("target/start-" + ui + ".png");
		writePng(window, png);
		System.out.println("PNG: " + png.getAbsolutePath());
	}

	/** Starts the launcher activity of the given UI ("phone" or "tv") and runs the main looper until it is idle. */
	public static Activity launch(String ui) throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN)
				.addCategory("tv".equals(ui) ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The view tree with the texts it shows, one view a line. */
	public static String describe(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && view.getResources() != null) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException noName) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(describe(group.getChildAt(i), indent + "  "));
			}
		}
		return out.toString();
	}

	static void writePng(View view, File file) throws Exception {
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
