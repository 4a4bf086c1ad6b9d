package tv.privara.frontstagesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import mw.FreePortMw;
import mw.MiddlewareServer;

import org.json.JSONObject;

import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.controller.auth.AuthStatus;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * The TV side's session for tests: the MW stand-in started in-process on a free port, the app's URLs for the stand-in
 * pointed at it (MwTestApp) so that the app's own env fetch at login sets it up for that server (its env config is also
 * applied at start, for tests that run without a login), a login as the app does it (AuthManager.login), and a way to
 * wait for a request's outcome while the main looper runs.
 * The test thread stands for the GL thread: what the app posts there runs while waiting.
 */
public final class MwSession {

	private static final Queue<Runnable> GDX = new ConcurrentLinkedQueue<>();
	private static MiddlewareServer mw;

	private MwSession() {
	}

	/** Starts a fresh MW stand-in (its data as loaded from the file) and logs in as 1001001/1234 as the login screen does. */
	public static void start() throws Exception {
		open();
		login();
	}

	/**
	 * Starts a fresh MW stand-in and points the app at it without logging in: its env config applied as a fetched env is
	 * (ConfigManager.setupConfig); requests, the session and the caches of an earlier test are dropped.
	 */
	public static void open() throws Exception {
		stop();
		FreePortMw started = FreePortMw.start();
		mw = started.server;
		MwTestApp.mwUrl = mw.baseUrl();
		GDX.clear();
		Gdx.app = (Application) Proxy.newProxyInstance(MwSession.class.getClassLoader(),
				new Class<?>[] { Application.class }, (proxy, method, args) -> {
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
		TheApplication.getConfigManager().setupConfig(new JSONObject(started.config));
	}

	/** Logs in as the data file's household (1001001/1234) the way the login screen does, and waits for the whole login chain. */
	public static AuthManager login() {
		AuthManager auth = TheApplication.getAuthManager();
		auth.login("1001001", "1234", null);
		idleUntil(() -> AuthStatus.isAuthenticated(auth.getAuthStatus()));
		return auth;
	}

	public static void stop() {
		if (mw != null) {
			mw.stop();
			mw = null;
		}
		Gdx.app = null;
	}

	public interface Call {
		String send(RequestResultReceiver receiver);
	}

	/** Sends a request and runs the main looper until its outcome is in: the result, or the error thrown. */
	@SuppressWarnings("unchecked")
	public static <T> T await(Call call) throws ExceptionWithErrorCode {
		final AtomicReference<Object> outcome = new AtomicReference<>();
		call.send(new RequestResultReceiver() {
			@Override
			public void onRequestFinished(BaseRequest<?> request, String id, Object result, long arg1, int arg2) {
				outcome.set(new Object[] { result });
			}

			@Override
			public void onRequestError(BaseRequest<?> request, String id, ExceptionWithErrorCode error, long arg1,
					int arg2) {
				outcome.set(error);
			}
		});
		idleUntil(() -> outcome.get() != null);
		if (outcome.get() instanceof ExceptionWithErrorCode) {
			throw (ExceptionWithErrorCode) outcome.get();
		}
		return (T) ((Object[]) outcome.get())[0];
	}

	/** As await, for the VOD cache's receivers. */
	@SuppressWarnings("unchecked")
	public static <T> T awaitVod(java.util.function.Consumer<VodCache.ResultReceiver<T>> call)
			throws ExceptionWithErrorCode {
		final AtomicReference<Object> outcome = new AtomicReference<>();
		call.accept(new VodCache.ResultReceiver<T>() {
			@Override
			public void onReceive(T result) {
				outcome.set(new Object[] { result });
			}

			@Override
			public void onError(ExceptionWithErrorCode exception) {
				outcome.set(exception);
			}
		});
		idleUntil(() -> outcome.get() != null);
		if (outcome.get() instanceof ExceptionWithErrorCode) {
			throw (ExceptionWithErrorCode) outcome.get();
		}
		return (T) ((Object[]) outcome.get())[0];
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void idleUntil(Condition condition) {
		long end = System.currentTimeMillis() + 20_000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			for (Runnable r; (r = GDX.poll()) != null;) {
				r.run();
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
