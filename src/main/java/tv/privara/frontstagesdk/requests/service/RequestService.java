package tv.privara.frontstagesdk.requests.service;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.pool.PoolEntity;

/**
 * Singleton that keeps at most one live task per request id. All map access except getTaskCounter
 * is under the mTasks lock.
 */
public class RequestService {

	static final int EXECUTOR_THREAD_POOL_SIZE = 3;

	/**
	 * Three worker threads, one step below normal priority.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(EXECUTOR_THREAD_POOL_SIZE, new tv.privara.aca.api.requests.dispatch.RequestThreadFactory(Thread.NORM_PRIORITY - 1));
	private final HashMap<String, RequestTask> mTasks = new HashMap<String, RequestTask>();
	private final PoolEntity.Pool<RequestTask> mTaskPool = new PoolEntity.Pool<RequestTask>(6, true) {
		@Override
		public RequestTask newEntity() {
			return new RequestTask();
		}
	};

	private RequestService() {
	}

	/**
	 * Returns true even when the id is already taken. The new request is then neither run nor
	 * attached to the existing task.
	 */
	private boolean addRequest(String ownerId, String requestId, BaseRequest<?> request, long delay, RequestResultReceiver receiver, long arg1, int arg2) {
		if (TextUtils.isEmpty(requestId)) {
			Log.e(Logger.CONTROLLER, "Invalid request id for", request);
			return false;
		}

		RequestTask task = null;
		synchronized (mTasks) {
			// Checking and inserting under one lock means concurrent adds with the same id create
			// a single task.
			if (!mTasks.containsKey(requestId)) {
				task = obtainTask(ownerId, requestId, request, receiver, arg1, arg2);
				mTasks.put(requestId, task);
			}
		}

		if (task == null) { // already in tasks
			Log.w(Logger.CONTROLLER, requestId, "already exists");
			return true;
		} else {
			task.setDelay(delay);
			// The receiver hears about the submit before the task is queued.
			task.onSubmit();
			if (submitTask(task)) {
				return true;
			} else {
				// A task that could not be queued is unmapped and returned to the pool.
				removeTask(task);
				return false;
			}
		}
	}

	/**
	 * Joins request id, owner class name plus hash, and receiver class name plus hash. The
	 * receiver part is skipped when the receiver is the owner. Request id "R1" with owner and
	 * receiver both Foo@42 gives "R1Foo42". If all are null the result is null, which addRequest
	 * rejects.
	 */
	private static String buildUniquieId(Object owner, RequestResultReceiver receiver, BaseRequest<?> request) {
		StringBuilder strb = null;

		if (request != null) {
			strb = new StringBuilder(32);
			strb.append(request.getId());
		}

		if (owner != null) {
			if (strb == null) {
				strb = new StringBuilder(32);
			}
			strb.append(owner.getClass().getSimpleName());
			strb.append(owner.hashCode());
		}

		// privide receiver instance to make uniq if owner is not specified
		if (receiver != null && owner != receiver) {
			if (strb == null) {
				strb = new StringBuilder(32);
			}
			strb.append(receiver.getClass().getSimpleName());
			strb.append(receiver.hashCode());
		}

		return strb != null ? strb.toString() : null;
	}

	public static RequestService getInstance() {
		return RequestServiceHolder.INSTANCE;
	}

	private RequestTask obtainTask(String ownerId, String requestId, BaseRequest<?> request, RequestResultReceiver receiver, long arg1, int arg2) {
		RequestTask result = mTaskPool.obtain();
		result.set(this, ownerId, requestId, request, receiver, arg1, arg2);
		return result;
	}

	private void removeTask(RequestTask task) {
		synchronized (mTasks) {
			// Identity check, so a finished or canceled task cannot remove a newer task that now
			// holds the same id.
			if (mTasks.get(task.mRequestId) == task) {
				mTasks.remove(task.mRequestId);
			}
		}
		mTaskPool.recycle(task);
	}

	private boolean submitTask(RequestTask task) {
		boolean result = false;
		// A pending task, one with delay > 0, is posted to the UI thread only to wait. When it
		// fires, onCompleted resubmits it to the executor with delay 0.
		if (!task.isPending()) {
			try {
				result = mExecutor.submit(task) != null;
			} catch (Exception e) {
				Log.e(Logger.CONTROLLER, e);
			}
		} else {
			//ui thread
			result = MiscHelper.runOnUiThread(task, task.getDelay());
			if (result) {
				Log.trace(Logger.CONTROLLER, task, "delay:", task.getDelay());
			}
		}

		if (!result) {
			Log.e(Logger.CONTROLLER, task, "failed");
		}
		return result;
	}

	/**
	 * Adds request for async execution.
	 * 
	 * @param request request descriptor
	 * @param receiver client state listener
	 * @param arg1 arbitrary first argument
	 * @param arg2 arbitrary second argument
	 * @return request id for identification this request
	 * @see #cancelRequestsByOwner(Object)
	 * @see #getTaskCounter()
	 */
	public String addRequest(BaseRequest<?> request, RequestResultReceiver receiver, long arg1, int arg2) {
		// The receiver also acts as the owner for cancelRequestsByOwner.
		return addRequest(request, receiver, arg1, arg2, receiver);
	}

	/**
	 * Adds request for async execution.<br>
	 * <i>{@code owner} is used for cancelling requests via {@link #cancelRequestsByOwner(Object)}<br>
	 * {@code receiver} is callback listener for receiving result of process</i>
	 * 
	 * @param request request descriptor
	 * @param receiver client state listener
	 * @param arg1 arbitrary first argument
	 * @param arg2 arbitrary second argument
	 * @param owner specify owner, that identifies which request belongs or can be cancelled ({@link #cancelRequestsByOwner(Object)})
	 * @return request id for identification this request
	 * @see #cancelRequestsByOwner(Object)
	 * @see #getTaskCounter()
	 */
	public String addRequest(BaseRequest<?> request, RequestResultReceiver receiver, long arg1, int arg2, Object owner) {
		String taskId = buildUniquieId(owner, receiver, request);
		// The owner id comes from the owner alone, or from the receiver when the owner is null,
		// matching how cancelRequestsByOwner builds it.
		boolean isSuccess = addRequest(buildUniquieId(owner != null ? owner : receiver, null, null), taskId, request, 0L, receiver, arg1, arg2);
		return isSuccess ? taskId : null;
	}

	/**
	 * Adds request for async execution.<br>
	 * <i>{@code owner} is used for cancelling requests via {@link #cancelRequestsByOwner(Object)}<br>
	 * {@code receiver} is callback listener for receiving result of process</i>
	 * 
	 * @param request request descriptor
	 * @param receiver client state listener
	 * @param owner specify owner, that identifies which request belongs or can be cancelled ({@link #cancelRequestsByOwner(Object)})
	 * @return request id for identification this request
	 * @see #cancelRequestsByOwner(Object)
	 * @see #getTaskCounter()
	 */
	public String addRequest(BaseRequest<?> request, RequestResultReceiver receiver, Object owner) {
		return addRequest(request, receiver, 0L, 0, owner);
	}

	/**
	 * Cancels all submitted request tasks
	 */
	public void cancelAllRequests() {
		Log.trace(Logger.CONTROLLER);
		synchronized (mTasks) {
			for (Map.Entry<String, RequestTask> entry : mTasks.entrySet()) {
				entry.getValue().cancel();
			}
			// Entries are dropped at once. Canceled tasks still finish later, and removeTask then
			// only recycles them.
			mTasks.clear();
		}
	}

	public void cancelRequestsByIds(List<String> ids) {
		if (ids != null && !ids.isEmpty()) {
			RequestTask task;
			synchronized (mTasks) {
				for (String id : ids) {
					if (id != null) {
						task = mTasks.remove(id);
						if (task != null) {
							task.cancel();
						}
					}
				}
			}
		}
	}

	public void cancelRequestsByIds(String... ids) {
		RequestTask task;
		synchronized (mTasks) {
			for (String id : ids) {
				if (id != null) {
					task = mTasks.remove(id);
					if (task != null) {
						task.cancel();
					}
				}
			}
		}
	}

	/**
	 * Cancels all submitted request tasks by specific owner.<br>
	 * 
	 * @param owner instance
	 */
	public void cancelRequestsByOwner(Object owner) {
		Log.trace(Logger.CONTROLLER);
		// Must be built exactly as in addRequest. For requests added without an owner, pass the
		// receiver here.
		String ownerId = buildUniquieId(owner, null, null);
		Log.wIf(Logger.CONTROLLER, ownerId == null, "Invalid owner id");
		if (ownerId != null) {
			Log.trace(Logger.CONTROLLER, "Cancel requests from", ownerId);
			synchronized (mTasks) {
				RequestTask task;
				for (Iterator<Map.Entry<String, RequestTask>> it = mTasks.entrySet().iterator(); it.hasNext();) {
					task = it.next().getValue();
					if (TextUtils.equals(ownerId, task.mOwnerId)) {
						task.cancel();
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * @return current request tasks count
	 */
	public int getTaskCounter() {
		// Read without the lock, so the value is only approximate while other threads add or
		// cancel.
		return mTasks.size();
	}

	/**
	 * Called from the task before its receiver is notified. Canceled and executed tasks are
	 * unmapped and recycled. A pending task whose wait is over gets a second chance on the
	 * executor.
	 */
	void onCompleted(RequestTask task) {
		// a pending task whose delay is over gets resubmitted for execution
		if (!task.isCanceled() && !task.isRunning()) {
			task.setDelay(0L);
			if (submitTask(task)) {
				return;
			}
		}
		removeTask(task);
	}

	/**
	 * Repeates request for async execution.<br>
	 * 
	 * @param request request descriptor
	 * @param requestId request id, built from owner, receiver and request if empty
	 * @param delay delay in milliseconds before starting request execution
	 * @param receiver client state listener
	 * @param arg1 arbitrary first argument
	 * @param arg2 arbitrary second argument
	 * @param owner owner
	 * @return request id for identification this request
	 * @see #cancelRequestsByOwner(Object)
	 */
	public String repeatRequest(BaseRequest<?> request, String requestId, long delay, RequestResultReceiver receiver, long arg1, int arg2, Object owner) {
		String ownerId = buildUniquieId(owner != null ? owner : receiver, null, null);
		// If a task with this id is still live, the repeat is dropped, but the id is still
		// returned.
		String taskId = TextUtils.isEmpty(requestId) ? buildUniquieId(owner, receiver, request) : requestId;
		return addRequest(ownerId, taskId, request, delay, receiver, arg1, arg2) ? taskId : null;
	}

	private static final class RequestServiceHolder {

		private static final RequestService INSTANCE = new RequestService();
	}
}
