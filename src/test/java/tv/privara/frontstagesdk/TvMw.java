package tv.privara.frontstagesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import mw.LocalMw;

import org.json.JSONObject;

import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.controller.auth.AuthStatus;
import tv.privara.frontstagesdk.requests.RequestManager;

/**
 * Test support for the TV jobs: a fresh MW stand-in on a free port, the app pointed at it through its env config
 * (ConfigManager.setupConfig, as a fetched env is applied, and TvTestApp's env server URL), a GDX thread stand-in that runs what is posted to it, and
 * a wait that runs the main looper and that queue until a condition holds.
 */
public final class TvMw {

	private static final Queue<Runnable> GDX = new ConcurrentLinkedQueue<>();
	private static LocalMw mw;

	private TvMw() {
	}

	/** Starts a fresh MW and points the app at it; caches and the session of an earlier test are dropped. */
	public static LocalMw start() throws Exception {
		if (mw != null) {
			mw.server.stop();
		}
		mw = LocalMw.start();
		GDX.clear();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class}, (proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) {
						GDX.add((Runnable) args[0]);
					}
					Class<?> type = method.getReturnType();
					return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
				});
		MessageSubscriptionManager.getInstance().setGlThread(Thread.currentThread());
		RequestManager.cancelAllRequests();
		TheApplication.getAuthManager().resetAuth();
		Cache.getInstance().resetCachedOnLogout();
		TvTestApp.envServerUrl = mw.server.baseUrl() + "/config";
		TheApplication.getConfigManager().setupConfig(new JSONObject(mw.config));
		return mw;
	}

	/** Logs in as the data file's household the way the login screen does, and waits for the whole login chain. */
	public static AuthManager login() {
		AuthManager auth = TheApplication.getAuthManager();
		auth.login("demo", "1234", null);
		await(() -> AuthStatus.isAuthenticated(auth.getAuthStatus()));
		return auth;
	}

	/** Runs the main looper (delayed posts too) and the GDX queue until done holds; fails after 20 s. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			for (Runnable r; (r = GDX.poll()) != null; ) {
				r.run();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
