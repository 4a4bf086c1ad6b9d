package com.dramevan.NBNTV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mw.MiddlewareServer;
import stb.SetTopBox;

/**
 * The start: Robolectric is the host. Runs the Application and the launcher activity that the manifest names for the
 * chosen UI (-Dstart=phone: LAUNCHER, -Dstart=tv: LEANBACK_LAUNCHER), lets the main looper run until the first screen
 * is up, prints what it shows and writes a PNG of the window to target/start-<ui>.png.
 * The TV UI draws through libGDX's GL view, whose GL thread needs a GPU: here the backend's renderer is driven on this
 * thread instead (surface created and sized, then frames), on the stand-in GL and EGL in stubs/, which draw nothing,
 * so the TV UI is printed as its actor tree.
 * `mvn -B -q test -Dtest=Start -Dstart=phone` (or `-Dstart=tv`)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** The TV UI's display: a landscape 1920x1080 television. */
	public static final String TV_QUALIFIERS = "+w960dp-h540dp-land-television-xhdpi";

	/** The household's set-top box on this machine (stubs/stb), started with the MW stand-in: what it was told. */
	public static SetTopBox box;

	@Test
	public void start() throws Exception {
		String ui = System.getProperty("start", "");
		ui = ui.isEmpty() ? "phone" : ui;
		if ("tv".equals(ui)) {
			RuntimeEnvironment.setQualifiers(TV_QUALIFIERS);
		}
		Activity activity = launch(ui);
		View window = activity.getWindow().getDecorView();
		if (activity instanceof AndroidApplication) {
			System.out.print(describe(runGl((AndroidApplication) activity, 600).getRoot(), ""));
		} else {
			System.out.print(describe(window, ""));
		}
		File png = new File("target/start-" + ui + ".png");
		writePng(window, png);
		System.out.println("PNG: " + png.getAbsolutePath());
	}

	/**
	 * Starts the MW stand-in (stubs/mw) in this process unless one already answers on its port, and the set-top box
	 * stand-in (stubs/stb); as a class setup it runs before the Application is created.
	 */
	@BeforeClass
	public static void startMiddleware() throws Exception {
		MiddlewareServer mw = new MiddlewareServer();
		try (Socket probe = new Socket()) {
			probe.connect(new InetSocketAddress("127.0.0.1", mw.port()), 500);
		} catch (java.io.IOException notRunning) {
			mw.start();
		}
		if (box == null) {
			try {
				SetTopBox started = new SetTopBox();
				started.start();
				box = started;
			} catch (java.net.BindException taken) {
				// another process's box answers on this machine
			}
		}
	}

	/**
	 * Ends the app's process for the next test in this JVM: App.onCreate sets Picasso's process-wide singleton, which a
	 * new process would not have.
	 */
	public static void endProcess() throws Exception {
		java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
	}

	/**
	 * Starts the launcher activity of the given UI ("phone" or "tv") and runs the main looper until it is idle; the MW
	 * stand-in is started first when it is not running.
	 */
	public static Activity launch(String ui) throws Exception {
		startMiddleware();
		Context context = RuntimeEnvironment.getApplication();
		startProviders(context);
		// the device's Wi-Fi is this machine's loopback (127.0.0.1/32, first octet in DhcpInfo's lowest byte), so the
		// broadcast address the app computes from it for the follow-me hello is 127.0.0.1
		DhcpInfo wifi = new DhcpInfo();
		wifi.ipAddress = 0x0100007f;
		wifi.netmask = 0xffffffff;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(wifi);
		Intent main = new Intent(Intent.ACTION_MAIN)
				.addCategory("tv".equals(ui) ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Creates the content providers the manifest declares, as the device does when the app's process starts (Robolectric
	 * creates one only when it is first asked for): FirebaseInitProvider sets up the default FirebaseApp.
	 */
	static void startProviders(Context context) throws Exception {
		ProviderInfo[] providers = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
		for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
			Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
		}
	}

	/**
	 * Does the GL view's part for a libGDX activity: the backend's renderer gets its surface, sized as the GL view, then
	 * draws frames on this thread with the main looper run between them, until the stage has shown the same for 60
	 * frames or after the given number of frames. The surface's own GL10 only takes the viewport; libGDX draws through
	 * the AndroidGL20 that the backend installs into Gdx.gl / Gdx.gl20.
	 */
	public static Stage runGl(AndroidApplication app, int frames) throws Exception {
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		GL10 surface = (GL10) Proxy.newProxyInstance(Start.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> null);
		View view = graphics.getView();
		int width = view.getWidth() > 0 ? view.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
		graphics.onSurfaceCreated(surface, null);
		graphics.onSurfaceChanged(surface, width, height);
		ApplicationListener listener = app.getApplicationListener();
		Stage stage = (Stage) listener.getClass().getMethod("getStage").invoke(listener);
		String last = "";
		for (int frame = 0, same = 0; frame < frames && same < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			graphics.onDrawFrame(surface);
			String now = describe(stage.getRoot(), "");
			same = now.equals(last) ? same + 1 : 0;
			last = now;
		}
		return stage;
	}

	/** The actor tree with the texts it shows, one actor a line with its bounds. */
	public static String describe(Actor actor, String indent) {
		if (!actor.isActorVisible() || !actor.isVisible()) {
			return "";
		}
		String type = actor.getClass().getName();
		StringBuilder out = new StringBuilder(indent).append(type.substring(type.lastIndexOf('.') + 1));
		if (actor.name != null) {
			out.append(" #").append(actor.name);
		}
		out.append(" (").append((int) actor.x).append(',').append((int) actor.y).append(' ')
				.append((int) actor.width).append('x').append((int) actor.height).append(')');
		try {
			Method getText = actor.getClass().getMethod("getText");
			Object text = CharSequence.class.isAssignableFrom(getText.getReturnType()) ? getText.invoke(actor) : null;
			if (text != null && text.toString().length() > 0) {
				out.append(" \"").append(text).append('"');
			}
		} catch (ReflectiveOperationException noText) {
			// an actor without text
		}
		out.append('\n');
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getActors()) {
				out.append(describe(child, indent + "  "));
			}
		}
		return out.toString();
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
