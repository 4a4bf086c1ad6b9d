// Stand-in for the delayed runnables of the TV UI's libGDX fork (its Application's
// postRunnable(runnable, delay) and removeRunnable): waits on the Android main looper, then
// queues the runnable for the GL thread through gdx 0.9.9's Application.postRunnable.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public final class GdxScheduler {
	public static final GdxScheduler instance = new GdxScheduler();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<Runnable, Runnable> waiting = new HashMap<Runnable, Runnable>();

	private GdxScheduler() {
	}

	public void postRunnable(final Runnable runnable, long delayMillis) {
		Runnable post = new Runnable() {
			public void run() {
				synchronized (waiting) {
					if (waiting.get(runnable) != this) return;
					waiting.remove(runnable);
				}
				if (Gdx.app != null) Gdx.app.postRunnable(runnable);
			}
		};
		synchronized (waiting) {
			Runnable old = waiting.put(runnable, post);
			if (old != null) handler.removeCallbacks(old);
		}
		handler.postDelayed(post, Math.max(0, delayMillis));
	}

	/** Cancels a runnable still waiting or already queued for the GL thread. */
	public void removeRunnable(Runnable runnable) {
		synchronized (waiting) {
			Runnable post = waiting.remove(runnable);
			if (post != null) handler.removeCallbacks(post);
		}
		if (Gdx.app instanceof AndroidApplication) {
			Array<Runnable> queued = ((AndroidApplication) Gdx.app).runnables;
			synchronized (queued) {
				queued.removeValue(runnable, true);
			}
		}
	}
}
