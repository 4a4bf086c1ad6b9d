package tv.privara.frontstagesdk.cache;

import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;

public class ProgramDescriptionCache {

	/**
	 * The callback for cached values. For example,
	 * {@link ProgramDescriptionCache#get(long, DescriptionCallback)}
	 */
	public interface DescriptionCallback {

		/**
		 * Raised when request description finish. If programm description is not found,
		 * then {@code descirption} value may be null
		 *
		 * @param id program's id
		 * @param description program's description
		 */
		public void onReceived(long id, String description);
	}

	private static final int INITIAL_CAPACITY = 5000;

	private static ProgramDescriptionCache sInstance = new ProgramDescriptionCache();

	public static ProgramDescriptionCache getInstance() { return sInstance; }

	/**
	 * Cache program id (as key) and description (as value)
	 */
	private final ConcurrentHashMap<Long, String> cache =
			new ConcurrentHashMap<Long, String>(INITIAL_CAPACITY);

	/**
	 * Equal description texts are mapped to one shared String, so programs with the same
	 * description share a single instance.
	 */
	private final ConcurrentHashMap<String, String> canonicalMap =
			new ConcurrentHashMap<String, String>(INITIAL_CAPACITY / 2);

	private void notifyDescription(final DescriptionCallback callback, final long id, final String description) {
		GdxHelper.runOnGdxThread(new Runnable() { @Override public void run() {
			callback.onReceived(id, description);
		}});
	}

	public void clear() {
		cache.clear();
		canonicalMap.clear();
	}

	/**
	 * Non blocking call
	 * @param id
	 * @return cached description if presented or null
	 */
	public String get(long id) {
		return cache.get(id);
	}

	public void get(final long id, final DescriptionCallback callback) {
		if (callback == null) {
			return;
		}

		final String description = get(id);

		if (description != null) {
			// On a cache hit the callback runs at once on the caller's thread. On a miss it runs
			// later on the Gdx thread.
			callback.onReceived(id, description);

			return;
		}

		RequestManager.getProgramById(id, new RequestResultReceiver() {
			@Override
			public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode ex, long arg1, int arg2) {
				Log.e(Logger.HTTP, ex);

				// On error the callback still fires once, with a null description.
				notifyDescription(callback, id, null);
			}

			@Override
			public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
				// now, cache contains description
				// and also it may be empty
				notifyDescription(callback, id, get(id));
			}
		}, this);
	}

	/**
	 * Null parameters throw NullPointerException.
	 * @param id
	 * @param description
	 */
	public void put(long id, String description) {
		// The lookup and the put are not one atomic step. Two concurrent puts of the same text may
		// each store their own instance; the stored value stays correct but is shared less.
		String cached = canonicalMap.get(description);

		if (cached == null) {
			canonicalMap.put(description, description);
			cached = description;
		}

		cache.put(id, cached);
	}

	public static void setText(final ProgramModel model, final TextActor widget, final Spinner spinner) {
		model.getAsyncDescription(new ProgramDescriptionCache.DescriptionCallback() {
			@Override
			public void onReceived(long id, String description) {
				// The description may be null when the request failed or no description was found.
				widget.setText(description);

				if (spinner != null) {
					spinner.setVisibility(Actor.GONE);
				}
			}
		});
	}
}
