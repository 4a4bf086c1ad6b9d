/*
 * Deduplicates and runs AbstractRequest instances: each enqueue derives a string key, and schedule
 * registers a pooled RequestTask under it in pendingRequests unless that key is already pending.
 * Immediate tasks go to a three-thread executor; delayed ones are posted to the main thread and,
 * when they fire, resubmitted through retryTask with no delay. A task leaves the map and returns
 * to the pool through finish, while the cancel methods flag tasks and drop them from the map.
 * Every access to pendingRequests is synchronized on the map itself.
 */
package tv.privara.aca.api.requests.dispatch;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.pool.Poolable;

public class RequestService {

	/**
	 * Three worker threads at priority Thread.MIN_PRIORITY + 3, which is 4.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new RequestThreadFactory(Thread.MIN_PRIORITY + 3));

	/**
	 * Maps a request key to the task that holds it, so one task per key is pending at a time.
	 */
	private final HashMap<String, RequestTask> pendingRequests = new HashMap<String, RequestTask>();

	/**
	 * Recycles RequestTask objects; the factory is built with 6 as its size and true as its
	 * expandable flag.
	 */
	private final Poolable.ObjectPool<RequestTask> taskPool = new RequestTaskFactory(this, 6, true);

	private static final class InstanceHolder {

		private static final RequestService instance = new RequestService();
	}

	private RequestService() {
	}

	/**
	 * Concatenates the request id, the owner's class name and hash, and the listener's class name
	 * and hash, leaving out null parts and the listener when it is the owner itself; with all
	 * three null it returns null. Example: request id "R" and an owner of class a.B with hash 7
	 * give "Ra.B7".
	 */
	private static String buildKey(Object owner, RequestListener listener, AbstractRequest<?> request) {
		StringBuilder s = null;

		if (request != null) {
			s = new StringBuilder(32);
			s.append(request.getRequestId());
		}

		if (owner != null) {
			if (s == null) {
				s = new StringBuilder(32);
			}
			s.append(owner.getClass().getCanonicalName());
			s.append(owner.hashCode());
		}

		if (listener != null && owner != listener) {
			if (s == null) {
				s = new StringBuilder(32);
			}
			s.append(listener.getClass().getCanonicalName());
			s.append(listener.hashCode());
		}

		return (s != null) ? s.toString() : null;
	}

	private RequestTask createTask(String ownerId, String requestId, AbstractRequest<?> request, RequestListener listener, long extra, int channel) {
		RequestTask task = taskPool.acquire();
		task.init(this, ownerId, requestId, request, listener, extra, channel);
		return task;
	}

	private boolean schedule(String owner, String requestId, AbstractRequest<?> request, long delay, RequestListener listener, long extra, int channel) {
		RequestTask task = null;

		if (!TextUtils.isEmpty(requestId)) {
			synchronized (pendingRequests) {
				// A key already pending makes this call a no-op that still reports success, so the
				// same request enqueued twice runs once.
				if (!pendingRequests.containsKey(requestId)) {
					task = createTask(owner, requestId, request, listener, extra, channel);
					pendingRequests.put(requestId, task);
				}
			}
		} else {
			Logger.logError(Logger.CONTROLLER, "Invalid request id for", request);
			return false;
		}

		if (task != null) {
			task.setDelay(delay);
			task.notifyCanceled();

			// If submission fails the task is removed again and recycled so its key does not stay
			// blocked.
			if (submitTask(task)) {
				return true;
			} else {
				finish(task);
			}
		} else {
			Logger.logWarn(Logger.CONTROLLER, requestId, "already exists");
			return true;
		}

		return false;
	}

	public static RequestService getInstance() {
		return InstanceHolder.instance;
	}

	private void finish(RequestTask task) {
		synchronized (pendingRequests) {
			// Compares identity so that a canceled task finishing late does not remove a newer
			// task registered under the same key.
			if (pendingRequests.get(task.requestId) == task) {
				pendingRequests.remove(task.requestId);
			}
		}
		taskPool.release(task);
	}

	private boolean submitTask(RequestTask task) {
		if (!task.isDelayed()) {
			try {
				if (executor.submit(task) != null) {
					return true;
				}
			} catch (Exception ex) {
				Logger.logError(Logger.CONTROLLER, ex);
			}
		} else {
			if (CommonUtils.postToMainThreadDelayed(task, task.getDelay())) {
				Logger.logVerbose(Logger.CONTROLLER, task, "delay:", task.getDelay());
				return true;
			}
		}
		Logger.logError(Logger.CONTROLLER, task, "failed");
		return false;
	}

	public String enqueue(AbstractRequest<?> request, RequestListener listener, Object owner) {
		return enqueueDelayed(request, listener, 0, 0, owner);
	}

	public String enqueueDelayed(AbstractRequest<?> request, RequestListener listener, long delay, int channel, Object owner) {
		String requestId = buildKey(owner, listener, request);
		// The owner id is the key of the owner alone, or of the listener when no owner is given;
		// cancelByOwner matches against it.
		String ownerId = buildKey(owner != null ? owner : listener, null, null);
		return schedule(ownerId, requestId, request, delay, listener, 0, channel) ? requestId : null;
	}

	public String enqueueWithId(AbstractRequest<?> request, String requestId, long delay, RequestListener listener, long extra, int channel, Object owner) {
		String ownerId = buildKey(owner != null ? owner : listener, null, null);
		// An empty caller id falls back to the same derived key that enqueueDelayed uses.
		if (TextUtils.isEmpty(requestId)) {
			Logger.logWarn(Logger.CONTROLLER, "Invalid request id for", request);
			requestId = buildKey(owner, listener, request);
		}
		return schedule(ownerId, requestId, request, delay, listener, extra, channel) ? requestId : null;
	}

	public void cancelAll() {
		Logger.logVerbose(Logger.CONTROLLER);
		synchronized (pendingRequests) {
			for (Map.Entry<String, RequestTask> entry : pendingRequests.entrySet()) {
				entry.getValue().cancel();
			}
			pendingRequests.clear();
		}
	}

	public void cancelByOwner(Object owner) {
		Logger.logVerbose(Logger.CONTROLLER);
		String ownerId = buildKey(owner, null, null);
		RequestTask task;
		Map.Entry<String, RequestTask> entry;
		Iterator<Map.Entry<String, RequestTask>> iter;
		Logger.logWarn(Logger.CONTROLLER, ownerId == null, "Invalid owner id");
		if (ownerId != null) {
			Logger.logVerbose(Logger.CONTROLLER, "Cancel requests from", ownerId);
			synchronized (pendingRequests) {
				iter = pendingRequests.entrySet().iterator();
				while (iter.hasNext()) {
					entry = iter.next();
					task = entry.getValue();
					if (TextUtils.equals(ownerId, task.ownerId)) {
						task.cancel();
						iter.remove();
					}
				}
			}
		}
	}

	/**
	 * Called by a task after each run: a delayed task that was not canceled has its delay cleared
	 * and goes to the executor to actually execute; any other task, or one whose resubmission
	 * fails, is finished.
	 */
	void retryTask(RequestTask task) {
		if (!task.isCanceled() && !task.isReady()) {
			task.setDelay(0);
			if (submitTask(task)) {
				return;
			}
		}
		finish(task);
	}

	public void cancelByIds(String... requestIds) {
		synchronized (pendingRequests) {
			RequestTask task;
			for (String id : requestIds) {
				if (id != null) {
					task = pendingRequests.remove(id);
					if (task != null) {
						task.cancel();
					}
				}
			}
		}
	}
}
