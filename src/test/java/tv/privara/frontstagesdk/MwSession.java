package tv.privara.frontstagesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import mw.FreePortMw;
import mw.MiddlewareServer;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * The TV side's session for tests: the MW stand-in started in-process on a free port, the app's env URL pointed at
 * it (TvTestApp) so that the app's own env fetch at login sets it up for that server, a login as the app does it (LoginCommand through RequestManager), and a way to wait for a
 * request's outcome while the main looper runs. Work the app posts to the GL thread runs at once (no GL here).
 */
public final class MwSession {

	private static MiddlewareServer mw;

	private MwSession() {
	}

	/** Starts a fresh MW stand-in (its data as loaded from the file) and logs in as demo/1234. */
	public static void start() throws Exception {
		stop();
		mw = FreePortMw.start();
		TvTestApp.envServerUrl = mw.baseUrl() + "/config";
		Gdx.app = (Application) Proxy.newProxyInstance(MwSession.class.getClassLoader(),
				new Class<?>[] { Application.class }, (proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) {
						((Runnable) args[0]).run();
					}
					return null;
				});
		await(r -> RequestManager.login(new Creds("demo", "1234"), false, r, 0, 0, null));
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
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
