package com.dramevan.NBNTV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import mw.MiddlewareServer;
import stb.SetTopBox;

import tv.privara.aca.app.mobile.AcaActivity;
import tv.privara.aca.app.mobile.AcaPresenter;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment;
import tv.privara.aca.app.mobile.ui.tutorial.TutorialFragment;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;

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

	/** The TV UI's display: a landscape 1920x1080 television, set to Russian as the operator's subscribers' are. */
	public static final String TV_QUALIFIERS = "+ru-rRU-w960dp-h540dp-land-television-xhdpi";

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
		// the splash gives way to the first screen (with no user stored, the TV's trial video and its channel; the phone's
		// main screen), printed then; on the TV the video then plays
		if (activity instanceof AndroidApplication) {
			AndroidApplication app = (AndroidApplication) activity;
			Group root = stage(app).getRoot();
			framesUntil(app, 900, () -> find(root, NBNSplashScreen.class) == null);
			System.out.print(describe(root, ""));
			tv.privara.frontstagesdk.GLListener gl = (tv.privara.frontstagesdk.GLListener) app.getApplicationListener();
			System.out.println("The video plays: " + framesUntil(app, 900, () -> gl.getWatchingController() != null
					&& gl.getWatchingController().getPlayer().isPlaybackPlaying()));
		} else {
			FragmentActivity phone = (FragmentActivity) activity;
			waitFor(phone, "the first screen", () -> phone.getSupportFragmentManager().findFragmentByTag(
					tv.privara.aca.app.mobile.ui.splash.SplashFragment.TAG) == null);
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
	 * Ends the app's process for the next test in this JVM: App.onCreate sets Picasso's process-wide singleton, the TV's
	 * GLListener the InputManager with that activity's hidden EditText, the TV's AuthManager keeps the household signed
	 * in (it reads the stored one only while it holds none) and its listeners, its caches what the household's requests
	 * brought, its PopupMessagesController the messages shown and its MessageSubscriptionManager the screens and watching
	 * controller subscribed to its messages, which a new process would not have.
	 */
	public static void endProcess() throws Exception {
		java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
		java.lang.reflect.Field input = tv.privara.frontstagesdk.widget.input.InputManager.class.getDeclaredField("ourInstance");
		input.setAccessible(true);
		input.set(null, null);
		tv.privara.frontstagesdk.controller.auth.AuthManager auth = tv.privara.frontstagesdk.TheApplication.getAuthManager();
		for (String name : new String[] { "user", "creds", "status" }) {
			java.lang.reflect.Field field = auth.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(auth, "status".equals(name) ? tv.privara.frontstagesdk.controller.auth.AuthStatus.INVALID : null);
		}
		// its listeners too: the ended activity (held weakly, until a GC) did its after-login work again at each later login
		java.lang.reflect.Field authListeners = auth.getClass().getDeclaredField("authListeners");
		authListeners.setAccessible(true);
		((java.util.List<?>) authListeners.get(auth)).clear();
		tv.privara.frontstagesdk.requests.RequestManager.cancelAllRequests();
		tv.privara.frontstagesdk.cache.Cache.getInstance().resetCachedOnLogout();
		// and the playback positions it sent (BookmarkCache sends a position once): the next test's stop at the same one was not sent
		java.lang.reflect.Field positions = tv.privara.frontstagesdk.cache.BookmarkCache.class.getDeclaredField("mPositions");
		positions.setAccessible(true);
		((Map<?, ?>) positions.get(tv.privara.frontstagesdk.cache.BookmarkCache.getInstance())).clear();
		// the phone's requests still running end with the process: no answer of theirs reaches the next one
		tv.privara.aca.api.requests.RequestManager.cancelAll();
		// the phone's presenter cache and household outlive the Application in this JVM; a new process has neither
		java.lang.reflect.Field presenters = app.mvp.view.PresenterCache.class.getDeclaredField("presenters");
		presenters.setAccessible(true);
		((Map<?, ?>) presenters.get(app.mvp.view.PresenterCache.getInstance())).clear();
		if (ComponentLocator.getComponents() != null) {
			Method reset = tv.privara.aca.domain.controller.playback.HouseholdController.class.getDeclaredMethod("reset");
			reset.setAccessible(true);
			reset.invoke(ComponentLocator.getHouseholdController());
		}
		// the BSA reports' handler thread and its last send (the next waits the MW's send interval after it) end too
		java.lang.reflect.Field bsa = tv.privara.frontstagesdk.controller.analytic.Bsa.class.getDeclaredField("handler");
		bsa.setAccessible(true);
		if (bsa.get(null) != null) {
			((android.os.Handler) bsa.get(null)).getLooper().quit();
			bsa.set(null, null);
		}
		Class<?> messages = tv.privara.frontstagesdk.widget.message.PopupMessagesController.class;
		java.lang.reflect.Constructor<?> fresh = messages.getDeclaredConstructor();
		fresh.setAccessible(true);
		java.lang.reflect.Field messagesInstance = messages.getDeclaredField("ourInstance");
		messagesInstance.setAccessible(true);
		messagesInstance.set(null, fresh.newInstance());
		// held weakly, they last until a GC: a message of the next app reached them (a VodOrderScreen then played its film
		// again on a VOD subscription's message 20, its PIN popup over the subscription's)
		java.lang.reflect.Field subscriptions = tv.privara.frontstagesdk.MessageSubscriptionManager.class.getDeclaredField("msgs");
		subscriptions.setAccessible(true);
		((android.util.SparseArray<?>) subscriptions.get(tv.privara.frontstagesdk.MessageSubscriptionManager.getInstance())).clear();
		// the push manager keeps the first household it saw for its life: the next household's pushes (a suspended one
		// active again) went to the household of an earlier test
		java.lang.reflect.Field pushUser = tv.privara.frontstagesdk.controller.PushManager.class.getDeclaredField("userId");
		pushUser.setAccessible(true);
		pushUser.set(tv.privara.frontstagesdk.controller.PushManager.getInstance(), (long) Integer.MIN_VALUE);
	}

	/** The system's hand on the lifecycle of the activity launch() started last (home, back to the app). */
	public static org.robolectric.android.controller.ActivityController<? extends Activity> launched;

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
		if ("tv".equals(ui)) {
			decoders();
			// a television's memory class, the least Android's CDD allows a large xhdpi screen (Robolectric's 16 MB is a
			// small phone's, too small for the texture cache the app sizes from it to hold one full-screen picture)
			shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(128);
		}
		launched = Robolectric.buildActivity(type, main).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return launched.get();
	}

	/**
	 * The television's video and audio decoders (H.264, AAC: what the MW stand-in's streams hold), as its media codec
	 * list names them: the video decoder passes the data through, which is enough for the player to render frames; the
	 * audio decoder gives each AAC frame's length of silence (1024 samples a channel, 16-bit PCM), as the device's does,
	 * so that the sound the player writes to the speaker lasts as long as the stream.
	 */
	static void decoders() {
		android.media.MediaCodecInfo.CodecProfileLevel avc = new android.media.MediaCodecInfo.CodecProfileLevel();
		avc.profile = android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
		avc.level = android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel52;
		android.media.MediaFormat[] formats = { android.media.MediaFormat.createVideoFormat("video/avc", 1920, 1080),
				android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2) };
		for (android.media.MediaFormat format : formats) {
			String name = "decoder." + format.getString(android.media.MediaFormat.KEY_MIME);
			org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities =
					org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format);
			if (format == formats[0]) {
				capabilities.setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[] { avc })
						.setColorFormats(new int[] { android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible });
			}
			org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
					.setName(name).setCapabilities(capabilities.build()).build());
			org.robolectric.shadows.ShadowMediaCodec.addDecoder(name, new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(
					512 * 1024, 512 * 1024, format == formats[0] ? (in, out) -> out.put(in) : new AacDecoder()));
		}
	}

	/** The AAC decoder: silence of one frame's length for each frame, in the channels it was configured with. */
	static final class AacDecoder implements org.robolectric.shadows.ShadowMediaCodec.CodecConfig.Codec {
		private int channels = 2;

		@Override
		public void onConfigured(android.media.MediaFormat format, android.view.Surface surface,
				android.media.MediaCrypto crypto, int flags) {
			channels = format.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT, channels);
		}

		@Override
		public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
			if (in.hasRemaining()) {
				out.put(new byte[1024 * channels * 2]);
			}
		}
	}

	/**
	 * The device's sound output behind AudioTrack (robolectric.properties names it for every test): it plays what it is
	 * given at the track's sample rate as the clock runs, and a write takes no more than its buffer has room for.
	 * Robolectric's own AudioTrack counts each byte written as played, so a player whose clock is its sound ran ahead.
	 */
	@org.robolectric.annotation.Implements(android.media.AudioTrack.class)
	public static class Speaker extends org.robolectric.shadows.ShadowAudioTrack {
		@org.robolectric.annotation.RealObject
		private android.media.AudioTrack track;
		private long played;
		private long since = -1;

		/** Counts the frames played since the last call, while the track plays and has frames written ahead. */
		private void settle() {
			long now = SystemClock.elapsedRealtimeNanos();
			long written = super.getPlaybackHeadPosition();
			if (since >= 0 && track.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING) {
				long frames = (now - since) * track.getSampleRate() / 1_000_000_000L;
				if (played + frames < written) {
					played += frames;
					since += frames * 1_000_000_000L / track.getSampleRate();
					return;
				}
				played = written;
			}
			since = now;
		}

		@Override
		@org.robolectric.annotation.Implementation
		protected int getPlaybackHeadPosition() {
			settle();
			return (int) played;
		}

		@Override
		@org.robolectric.annotation.Implementation
		protected void play() {
			settle();
			super.play();
		}

		@org.robolectric.annotation.Implementation
		protected void pause() {
			settle();
			Shadow.directlyOn(track, android.media.AudioTrack.class, "pause");
		}

		@org.robolectric.annotation.Implementation
		protected void stop() {
			settle();
			Shadow.directlyOn(track, android.media.AudioTrack.class, "stop");
		}

		@Override
		@org.robolectric.annotation.Implementation
		protected void flush() {
			super.flush();
			played = 0;
			since = -1;
		}

		@Override
		@org.robolectric.annotation.Implementation
		protected int native_write_native_bytes(java.nio.ByteBuffer data, int position, int size, int format, boolean blocking) {
			settle();
			int frame = track.getChannelCount() * (format == android.media.AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
			long room = (native_get_buffer_size_frames() - (super.getPlaybackHeadPosition() - played)) * frame;
			return super.native_write_native_bytes(data, position, blocking ? size : (int) Math.max(0, Math.min(size, room)),
					format, blocking);
		}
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
	 * The television a test configured as one (@Config qualifiers with "television", e.g. TV_QUALIFIERS) runs on, set up
	 * before the app's process starts, as Robolectric's plugin (META-INF/services): the leanback feature of an Android TV
	 * and its system TV provider and TV input service (the stand-ins stubs/com/android/providers/tv/TvProvider and
	 * stubs/com/android/server/tv/TvInputManagerStandIn), which the app's home-screen channel is written to.
	 */
	public static final class Television implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
		@Override
		public void onSetupApplicationState() {
			org.robolectric.annotation.Config config = org.robolectric.config.ConfigurationRegistry
					.get(org.robolectric.annotation.Config.class);
			if (config.qualifiers().contains("television")) {
				org.robolectric.shadows.ShadowPackageManager device = new org.robolectric.shadows.ShadowPackageManager();
				device.setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
				ProviderInfo tv = new ProviderInfo();
				tv.authority = android.media.tv.TvContract.AUTHORITY;
				tv.name = com.android.providers.tv.TvProvider.class.getName();
				tv.packageName = "com.android.providers.tv";
				android.content.pm.PackageInfo system = new android.content.pm.PackageInfo();
				system.packageName = tv.packageName;
				system.providers = new ProviderInfo[] { tv };
				device.installPackage(system);
				org.robolectric.shadows.ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE,
						android.media.tv.ITvInputManager.class, com.android.server.tv.TvInputManagerStandIn.service());
			}
		}
	}

	/**
	 * Does the GL view's part for a libGDX activity: the backend's renderer gets its surface, sized as the GL view, then
	 * draws frames as frames() does, until the stage has shown the same for 60 frames or after the given number of
	 * frames. The surface's own GL10 only takes the viewport; libGDX draws through the AndroidGL20 that the backend
	 * installs into Gdx.gl / Gdx.gl20.
	 */
	public static Stage runGl(AndroidApplication app, int frames) throws Exception {
		Stage stage = stage(app);
		String last = "";
		for (int frame = 0, same = 0; frame < frames && same < 60; frame++) {
			frames(app, 1);
			String now = describe(stage.getRoot(), "");
			same = now.equals(last) ? same + 1 : 0;
			last = now;
		}
		return stage;
	}

	private static final GL10 SURFACE = (GL10) Proxy.newProxyInstance(Start.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
	private static AndroidApplication surfaced;

	/** The app's stage; the backend's renderer gets its surface first, once per app. */
	public static Stage stage(AndroidApplication app) throws Exception {
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		if (surfaced != app) {
			View view = graphics.getView();
			int width = view.getWidth() > 0 ? view.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
			int height = view.getHeight() > 0 ? view.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
			graphics.onSurfaceCreated(SURFACE, null);
			graphics.onSurfaceChanged(SURFACE, width, height);
			surfaced = app;
		}
		ApplicationListener listener = app.getApplicationListener();
		return (Stage) listener.getClass().getMethod("getStage").invoke(listener);
	}

	/**
	 * Draws n frames on this thread as a device's GL view does, about 60 a second: the main looper runs 16 ms and real
	 * time passes too (libGDX's frame delta is real time). What was posted to the GL thread runs here before each frame,
	 * so that, as anything thrown out of the frame itself, an exception from it fails the caller (the backend would only
	 * print it; on a device it ends the GL thread).
	 */
	public static void frames(AndroidApplication app, int n) throws Exception {
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		releaseClock(Thread.currentThread());
		stage(app);
		java.lang.reflect.Field field = AndroidApplication.class.getDeclaredField("runnables");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Array<Runnable> runnables = (Array<Runnable>) field.get(app);
		for (int i = 0; i < n; i++) {
			long due = System.nanoTime() + 16_000_000L;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			for (Runnable runnable : take(runnables, null)) {
				runnable.run();
			}
			// what those posted waits for the next frame, as on the backend
			Array<Runnable> next = take(runnables, null);
			graphics.onDrawFrame(SURFACE);
			take(runnables, next);
			videoSurfaces(app.getWindow().getDecorView());
			long left = due - System.nanoTime();
			if (left > 0) {
				Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
			}
		}
	}

	private static Thread releaseClock;

	/**
	 * While the drawing thread waits on a player's release, time passes as on a device: ExoPlayer gives its playback
	 * thread a timeout measured on the system clock, which here only moves when the test moves it (the main looper
	 * is idled between frames, not within one), so a release its playback thread did not answer would wait forever.
	 */
	private static synchronized void releaseClock(Thread drawing) {
		if (releaseClock != null && releaseClock.isAlive()) {
			return;
		}
		releaseClock = new Thread(() -> {
			while (drawing.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
				for (StackTraceElement frame : drawing.getStackTrace()) {
					if (frame.getClassName().endsWith("ExoPlayerImplInternal") && frame.getMethodName().equals("waitUninterruptibly")) {
						org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(100));
						break;
					}
				}
			}
		}, "release clock");
		releaseClock.setDaemon(true);
		releaseClock.start();
	}

	/** Draws frames (frames()) until the condition holds, at most max of them; whether it holds. */
	public static boolean framesUntil(AndroidApplication app, int max, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
			frames(app, 1);
		}
		return condition.getAsBoolean();
	}

	/** Takes what is posted to the GL thread, putting the given runnables (if any) first in its place. */
	private static Array<Runnable> take(Array<Runnable> runnables, Array<Runnable> first) {
		synchronized (runnables) {
			Array<Runnable> taken = new Array<Runnable>(runnables);
			runnables.clear();
			if (first != null) {
				runnables.addAll(first);
				runnables.addAll(taken);
			}
			return taken;
		}
	}

	/** A remote's key press: down, a frame, up, then frames for about 0.2 s. */
	public static void key(AndroidApplication app, int keyCode) throws Exception {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(app, 1);
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(app, 12);
	}

	/** A remote's key held for about a second: the first down, then repeated downs (repeat count 1, 2, ...), then up. */
	public static void longKey(AndroidApplication app, int keyCode) throws Exception {
		long down = SystemClock.uptimeMillis();
		app.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode, 0));
		frames(app, 30);
		for (int repeat = 1; repeat <= 10; repeat++) {
			app.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, repeat, 0, 0,
					0, repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
			frames(app, 3);
		}
		app.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
		frames(app, 12);
	}

	/**
	 * Types text as the soft keyboard does into the field that OK focused: the app's hidden EditText
	 * (AndroidEditTextHelper) takes it through its input connection (where its filters and key listener apply), then the
	 * keyboard's editor action (Done/Next, as the field asks) follows. Done (or Search) closes the keyboard: the app
	 * learns its coming and going from the window's layout (the GL view taller than the frame left visible, then not), as
	 * a device's keyboard shows it, which Robolectric's window does not.
	 */
	public static void text(AndroidApplication app, String text) throws Exception {
		EditText field = find(app.getWindow().getDecorView(), EditText.class);
		EditorInfo info = new EditorInfo();
		InputConnection input = field.onCreateInputConnection(info);
		input.commitText(text, 1);
		frames(app, 2);
		int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
		boolean closes = action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_SEARCH;
		View gl = ((AndroidGraphics) app.getGraphics()).getView();
		int height = gl.getHeight();
		for (int shown = 1; closes && shown >= 0; shown--) {
			gl.layout(gl.getLeft(), gl.getTop(), gl.getRight(), gl.getTop() + height + shown * height / 2);
			app.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
			if (shown == 1) {
				input.performEditorAction(action);
				frames(app, 2);
			}
		}
		if (!closes) {
			input.performEditorAction(action);
		}
		frames(app, 12);
	}

	/**
	 * The TV's trial start (no user stored): the splash gives way to the video, which plays; MENU, the hub key, then
	 * brings up the login screen in the hub's place.
	 */
	public static void tvLoginScreen(AndroidApplication app) throws Exception {
		tv.privara.frontstagesdk.GLListener gl = (tv.privara.frontstagesdk.GLListener) app.getApplicationListener();
		if (!framesUntil(app, 900, () -> gl.getWatchingController() != null && gl.getWatchingController().getPlayer().isPlaybackPlaying())) {
			throw new AssertionError("the trial plays nothing\n" + describe(stage(app).getRoot(), ""));
		}
		key(app, KeyEvent.KEYCODE_MENU);
		if (!framesUntil(app, 300, () -> gl.getCurrentScreen() instanceof tv.privara.frontstagesdk.authorization.screens.MainLoginScreen)) {
			throw new AssertionError("no login screen from the trial\n" + describe(stage(app).getRoot(), ""));
		}
		runGl(app, 60);
	}

	/**
	 * Types login and password into the TV's login screen (OK on the first field, DOWN, OK on the second), as the soft
	 * keyboard does; Done on the password logs in.
	 */
	public static void typeTvLogin(AndroidApplication app, String login, String password) throws Exception {
		java.util.List<?> trial = tv.privara.frontstagesdk.cache.ChannelsCache.getInstance().getAll();
		key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		text(app, login);
		key(app, KeyEvent.KEYCODE_DPAD_DOWN);
		key(app, KeyEvent.KEYCODE_DPAD_CENTER);
		text(app, password);
		runGl(app, 600);
		// the trial's channels (each open to it) give way to the household's, at most 10 s after the trial's came
		// (ChannelsCache's least interval between two lists)
		if (tv.privara.frontstagesdk.TheApplication.getAuthManager().getUser() != null
				&& !framesUntil(app, 900, () -> tv.privara.frontstagesdk.cache.ChannelsCache.getInstance().getAll() != trial)) {
			throw new AssertionError("the trial's channels stay after the login");
		}
	}

	/** Logs the data's household in on the TV's login screen and leaves the first-run tutorial (OK through its slides): the hub is up. */
	public static void tvLogIn(AndroidApplication app) throws Exception {
		typeTvLogin(app, "1001001", "1234");
		tv.privara.frontstagesdk.GLListener gl = leaveGuide(app);
		runGl(app, 300);
		if (!(gl.getCurrentScreen() instanceof tv.privara.frontstagesdk.hubmenu.HubScreen)) {
			throw new AssertionError("no hub after login\n" + describe(stage(app).getRoot(), ""));
		}
	}

	/** Leaves the first-run tutorial after the login (OK through its slides). */
	public static tv.privara.frontstagesdk.GLListener leaveGuide(AndroidApplication app) throws Exception {
		tv.privara.frontstagesdk.GLListener gl = (tv.privara.frontstagesdk.GLListener) app.getApplicationListener();
		for (int slide = 0; slide < 8 && gl.getCurrentScreen() instanceof tv.privara.frontstagesdk.help.guide.GuideScreen; slide++) {
			key(app, KeyEvent.KEYCODE_DPAD_CENTER);
			key(app, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		return gl;
	}

	/** The first actor of the type in the tree under the actor (itself included), depth first, or null. */
	public static <T> T find(Actor actor, Class<T> type) {
		if (type.isInstance(actor)) {
			return type.cast(actor);
		}
		for (int i = 0; actor instanceof Group && i < ((Group) actor).getActors().size(); i++) {
			T found = find(((Group) actor).getActors().get(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type in the tree, depth first. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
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
		if (actor instanceof VerticalExpandableList) {
			// the list's active item and what it expands into are drawn by its loupe, not as its children
			VerticalExpandableList list = (VerticalExpandableList) actor;
			for (Actor loupe : new Actor[] { list.getLoupeActiveActor(), list.getCurrentExpandedActor() }) {
				out.append(loupe == null ? "" : describe(loupe, indent + "  > "));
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


	// Phone UI driving: sign-in, tabs, fragments, list items, the main looper.

	/**
	 * Starts the phone UI and signs in through the sign-in dialog; returns once the household is loaded, the dialog
	 * closed and the tab it picks shown.
	 */
	public static FragmentActivity signIn(String login, String password) throws Exception {
		FragmentActivity activity = (FragmentActivity) launch("phone");
		typeLogin(activity, login, password);
		waitFor(activity, "household after sign-in", () -> ComponentLocator.getHouseholdController().hasHousehold()
				&& find(activity.getSupportFragmentManager(), LoginFragment.class) == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return activity;
	}

	/**
	 * Waits as a user does for the phone's start-up to be through (its chain idle, the tab bar shown, the start tab's
	 * switch done) and closes the first start's tutorial with "Закрыть", waiting for the TV tab that opens.
	 */
	public static void startedUp(FragmentActivity activity) throws Exception {
		AcaPresenter presenter = ((AcaActivity) activity).getAcaPresenter();
		waitFor(activity, "start-up through", () -> !presenter.isNavigationHidden() && activity.findViewById(R.id.bottom_navigation).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		TutorialFragment tutorial = find(activity.getSupportFragmentManager(), TutorialFragment.class);
		if (tutorial != null && tutorial.getView() != null) {
			tutorial.getView().findViewById(R.id.closeTutorial).performClick();
			waitFor(activity, "TV tab after the tutorial", () -> find(activity.getSupportFragmentManager(), TutorialFragment.class) == null
					&& find(activity.getSupportFragmentManager(), CategoryListFragment.class) != null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	/**
	 * Once the start-up is through ({@link #startedUp}), opens the sign-in dialog, types login and password and taps
	 * "sign in"; returns the dialog's form.
	 */
	public static View typeLogin(FragmentActivity activity, String login, String password) throws Exception {
		startedUp(activity);
		LoginFragment.show(activity.getSupportFragmentManager());
		idle();
		LoginFragment dialog = find(activity.getSupportFragmentManager(), LoginFragment.class);
		View form = dialog.getView() != null ? dialog.getView() : dialog.getDialog().findViewById(R.id.login).getRootView();
		((EditText) form.findViewById(R.id.login)).setText(login);
		((EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.sign_in).performClick();
		return form;
	}

	/** Taps a tab of the bottom bar once the start-up is through and waits for the tab's root fragment. */
	public static <T extends Fragment> T openTab(FragmentActivity activity, int tab, Class<T> root) throws Exception {
		BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
		startedUp(activity);
		tabs.setSelectedItemId(tab);
		waitFor(activity, root.getSimpleName(), () -> find(activity.getSupportFragmentManager(), root) != null);
		return find(activity.getSupportFragmentManager(), root);
	}

	/** The first fragment of the type in the manager or its children. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
		for (Fragment fragment : manager.getFragments()) {
			if (type.isInstance(fragment)) {
				return (T) fragment;
			}
			T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Taps the first shown view under the root whose text is the given one (the clickable view that holds it, as a
	 * finger does), scrolling the root's lists row by row to it where it is not laid out; fails with the view tree if
	 * none shows.
	 */
	public static void tap(View root, String text) {
		View view = withText(root, text);
		for (RecyclerView list = list(root); view == null && list != null && list.getAdapter() != null; list = null) {
			for (int row = 0; view == null && row < list.getAdapter().getItemCount(); row++) {
				list.scrollToPosition(row);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				view = withText(root, text);
			}
		}
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" in\n" + describe(root, ""));
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Taps the row of a list (an AdapterView, as a dialog's choices) under the root that shows the text. */
	public static void tapItem(View root, String text) {
		View row = withText(root, text);
		if (row == null) {
			throw new AssertionError("no \"" + text + "\" in\n" + describe(root, ""));
		}
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The window of the dialog shown last while it shows; an empty view when none shows. */
	public static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : new View(RuntimeEnvironment.getApplication());
	}

	/** Drags a finger across the view from its centre by (dx, dy) pixels in 10 steps of 10 ms, then lifts it. */
	public static void swipe(View view, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), step < 10 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, x + dx * step / 10, y + dy * step / 10, 0));
		}
	}

	/**
	 * Takes the seek bar's thumb and drags it to the given progress, where the finger lifts: a tap on the bar does not
	 * move the thumb when it lands on the thumb (a point a few minutes from it on a long program's bar).
	 */
	public static void touch(SeekBar bar, float progress) {
		float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float from = bar.getPaddingLeft() + width * bar.getProgress() / bar.getMax();
		float x = bar.getPaddingLeft() + width * progress / bar.getMax();
		long down = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	/** Fails unless the player's elapsed time holds still over 3 s of the main looper (after a tick), as while paused. */
	public static void held(TextView time) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String shown = time.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		if (!shown.contentEquals(time.getText())) {
			throw new AssertionError("time running on from " + shown);
		}
	}

	/** The first shown view of the type under the root, or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		if (root.getVisibility() != View.VISIBLE || type.isInstance(root)) {
			return root.getVisibility() == View.VISIBLE ? type.cast(root) : null;
		}
		T found = null;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && found == null; i++) {
			found = first(((ViewGroup) root).getChildAt(i), type);
		}
		return found;
	}

	/**
	 * Asks the MW stand-in an action ("action&name=value...") in the app's session (its cookies), as a check of the
	 * MW's state; returns the reply's text.
	 */
	public static String mw(String action) {
		try (InputStream in = new URL(new MiddlewareServer().baseUrl() + "/Subscriber/services/jsonRequest?action=" + action)
				.openConnection().getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Touches the view at its centre, holds the finger there for the given time and lifts it. */
	public static void press(View view, long millis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() / 2f,
				view.getHeight() / 2f, 0));
	}

	/** Starts the activity that the given one asked the system for last, as the device does, and runs it up. */
	public static Activity started(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		idle();
		return activity;
	}

	/** The list of the popup window the app showed last (a menu anchored at a button), once it shows. */
	public static android.widget.ListView popupList(Activity activity) throws Exception {
		waitFor(activity, "popup", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
		return (android.widget.ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The first shown view under the root whose text is the given one, or null. */
	public static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		View found = null;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && found == null; i++) {
			found = withText(((ViewGroup) root).getChildAt(i), text);
		}
		return found;
	}

	/** The items of the first RecyclerView under the view that has any. */
	public static int items(View view) {
		RecyclerView list = list(view);
		return list != null ? list.getAdapter().getItemCount() : 0;
	}

	/** The first RecyclerView under the view that has items, or null. */
	public static RecyclerView list(View view) {
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
				&& ((RecyclerView) view).getAdapter().getItemCount() > 0) {
			return (RecyclerView) view;
		}
		RecyclerView list = null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && list == null; i++) {
			list = list(((ViewGroup) view).getChildAt(i));
		}
		return list;
	}

	/** Runs the main looper until nothing is due. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final Map<SurfaceView, Boolean> SURFACES = new WeakHashMap<>();

	/**
	 * Does the window's part for video surfaces, as a device does once a SurfaceView shows: its holder's callbacks learn
	 * that the surface is created and sized (once a view).
	 */
	static void surfaces(View view) {
		if (view instanceof SurfaceView && view.isShown() && SURFACES.put((SurfaceView) view, true) == null) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			surfaces(((ViewGroup) view).getChildAt(i));
		}
	}

	private static final Map<SurfaceHolder.Callback, Boolean> TOLD = new WeakHashMap<>();

	/**
	 * The window's part for the TV's video surfaces (those under the GL view, which frames() drives itself): each of the
	 * holders' callbacks, as a player attaches it, learns that the surface is there, sized, with a surface to draw on
	 * (Robolectric's holder has none).
	 */
	static void videoSurfaces(View view) {
		if (view instanceof SurfaceView && !(view instanceof android.opengl.GLSurfaceView) && view.isShown()) {
			ShadowSurfaceView.FakeSurfaceHolder fake = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
				if (TOLD.put(callback, true) == null) {
					android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
					SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(Start.class.getClassLoader(), new Class<?>[] {
							SurfaceHolder.class }, (proxy, method, args) -> "getSurface".equals(method.getName()) ? surface
									: method.invoke(fake, args));
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			videoSurfaces(((ViewGroup) view).getChildAt(i));
		}
	}

	/**
	 * Runs the main looper while the app's requests go to the MW stand-in, until the condition holds; fails after 20 s
	 * with the activity's view tree.
	 */
	public static void waitFor(Activity activity, String what, BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			surfaces(activity.getWindow().getDecorView());
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError(what + "\n" + describe(activity.getWindow().getDecorView(), ""));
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
