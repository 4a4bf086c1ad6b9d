/*
 * Keeps the latest ChannelEpg for each channel and decides, per request, whether the cached epg is
 * good enough or a timeshift or current-programs fetch is needed. The fetch callbacks feed replies
 * back through storePrograms, which merges them with EpgMerger and replaces the map entry. Cached
 * answers reach listeners through deliver or deliverResult, either directly or posted via
 * MainThreadDispatcher. Each fetch is given this cache as an argument, and clear passes the same
 * object to cancel.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.domain.controller.Clock;

public class EpgCache {
	final ProgramCache programStore;
	private final Clock timeSource;
	private final EpgMerger epgMerger;
	private final RequestManager requests;
	private final Map<Long, ChannelEpg> epgs = new ConcurrentHashMap();
	private volatile ProgramModel nowProgram;
	private volatile long lastUpdateTime = -1;
	/**
	 * Set when a current-programs fetch starts and cleared by CurrentProgramsCallback on success
	 * or error; while it is set, later calls reuse cached data instead of fetching again.
	 */
	volatile boolean requestInProgress = false;

	static public enum EpgPart {
		FULL,
		PAST,
		FUTURE
	}

	public interface EpgLoadCallback<T> {
		public void onError(long channelId, ExceptionWithErrorCode error);

		public void onLoaded(long id, EpgPart part, T result);
	}

	static public interface EpgCallback<T> {
		public void onError(ExceptionWithErrorCode error);

		public void onResult(T result);
	}

	class RequestCallback<T> extends DispatchingListener {
		private final EpgLoadCallback<T> callback;
		private final long channelId;
		private final EpgPart part;

		public RequestCallback(long channelId, EpgPart part, EpgLoadCallback<T> epgLoadCallback) {
			this.channelId = channelId;
			this.callback = epgLoadCallback;
			this.part = part;
		}

		@Override
		public void dispatchError(AbstractRequest<?> request, String id, ExceptionWithErrorCode error, long userType, int chunk) {
			this.callback.onError(this.channelId, error);
		}

		@Override
		public void dispatchResponse(AbstractRequest<?> request, String id, Object result, long userType, int chunk) {
			this.callback.onLoaded(this.channelId, this.part, (T) result);
		}
	}

	public EpgCache(Clock timeSource, EpgMerger epgMerger, ProgramCache programStore, RequestManager requests) {
		this.timeSource = timeSource;
		this.epgMerger = epgMerger;
		this.programStore = programStore;
		this.requests = requests;
	}

	private static long offsetTime(Clock clock, long offset) {
		return clock.now() + offset;
	}

	/**
	 * With FULL the window runs from now-offset to now+offset, and a cached epg reaching at least
	 * newProgramsThreshold both before and after now is delivered instead, with null returned.
	 * PAST ends at the first start and reaches offset back. FUTURE starts 1 after the last end and
	 * runs offset past it.
	 */
	private String requestPart(long channelId, EpgPart part, long newProgramsThreshold, long offset, EpgLoadCallback<ChannelEpg> epgLoadCallback) {
		ChannelEpg channelEpg = getChannelEpg(channelId);
		long start = rewindTime(this.timeSource, offset);
		long end = offsetTime(this.timeSource, offset);
		if (part != EpgPart.FULL) {
			if (channelEpg == null || !channelEpg.hasNowProgram()) {
				Logger.logDebug(Logger.CONTROLLER, "Epg can't be partly updated");
				// Partial updates need an epg with a now program; in this case null is returned
				// and the callback is not called.
				return null;
			}
			switch (part) {
			case PAST: {
				end = channelEpg.getFirstStartTime();
				start = end - offset;
				break;
			}
			case FUTURE: {
				long lastEndTime = channelEpg.getLastEndTime();
				start = 1 + lastEndTime;
				end = lastEndTime + offset;
				break;
			}
			default:
				break;
			}

		} else if (channelEpg != null && channelEpg.getProgramCount() > 0) {
			long now = this.timeSource.now();
			long epgStartTime = channelEpg.getFirstStartTime();
			// The cached epg still reaches far enough into the past and the future
			if (channelEpg.getLastEndTime() - now >= newProgramsThreshold && now - epgStartTime >= newProgramsThreshold) {
				deliver(channelId, channelEpg, part, epgLoadCallback);
				return null;
			}
		}
		// EpgUpdateCallback merges the reply under the same part before the channel's epg is
		// passed on.
		return this.requests.fetchTimeshift(channelId, start, end, new EpgUpdateCallback(this, channelId, part, epgLoadCallback, channelId, part), this);
	}

	private <T> void deliver(final long id, final T result, final EpgPart part, final EpgLoadCallback<T> epgLoadCallback) {
		// When the dispatcher reports ready, the callback runs at once on the calling thread;
		// otherwise it is posted as an EpgLoadTask.
		if (MainThreadDispatcher.isReady()) {
			epgLoadCallback.onLoaded(id, part, result);
			return;
		}
		MainThreadDispatcher.post(new EpgLoadTask(this, epgLoadCallback, id, part, result));
	}

	private static long rewindTime(Clock clock, long offset) {
		return clock.now() - offset;
	}

	/**
	 * Synchronized so the read, merge and put for a channel cannot interleave; two merges at once
	 * could both start from the old epg, and one result would be lost. A null list is handed to
	 * the merger as it is.
	 */
	final synchronized void storePrograms(long channelId, EpgPart part, List<ProgramModel> result) {
		ChannelEpg channelEpg = getChannelEpg(channelId);
		ChannelEpg newEpg = this.epgMerger.merge(channelId, channelEpg, part, result);
		this.epgs.put(Long.valueOf(channelId), newEpg);
	}

	public ProgramModel getNowProgram(long channelId) {
		ChannelEpg channelEpg = getChannelEpg(channelId);
		if (channelEpg != null) {
			return channelEpg.getNowProgram();
		}
		return null;
	}

	public ProgramModel getNextProgram(long id, ProgramModel program) {
		ChannelEpg channelEpg = getChannelEpg(id);
		if (channelEpg != null) {
			return channelEpg.getNextProgram(program);
		}
		return null;
	}

	final ChannelEpg getChannelEpg(long channelId) {
		return this.epgs.get(Long.valueOf(channelId));
	}

	public String requestFullEpg(long channelId, long from, long to, long threshold, EpgLoadCallback<ChannelEpg> epgLoadCallback) {
		ChannelEpg channelEpg = getChannelEpg(channelId);
		if (channelEpg != null && channelEpg.getProgramCount() > 0) {
			long epgStart = channelEpg.getFirstStartTime();
			long epgEnd = channelEpg.getLastEndTime();
			// Reused when the epg starts by from and either covers to or still reaches threshold
			// past now; for example, epg 0..1000, from 100, to 2000, now 500 and threshold 400 are
			// served from the cache, since 1000 - 500 >= 400.
			if (epgStart <= from && (to <= epgEnd || epgEnd - this.timeSource.now() >= threshold)) {
				deliver(channelId, channelEpg, EpgPart.FULL, epgLoadCallback);
				return null;
			}
		}
		return this.requests.fetchTimeshift(channelId, from, to, new FullEpgCallback(this, channelId, EpgPart.FULL, epgLoadCallback, channelId), this);
	}

	public String requestEpg(long channelId, EpgCallback<ProgramModel> epgCallback) {
		// 28800000 is the FULL window on each side of now and 14400000 the reach the cache needs
		// to be reused; EpgCallbackAdapter reduces the loaded epg to its now program.
		return requestPart(channelId, EpgPart.FULL, 14400000, 28800000, new EpgCallbackAdapter(this, epgCallback));
	}

	public String requestCurrentPrograms(List<ChannelModel> channels, int minMoreConsecutivePrograms, int minMoreRemainingProgramsCount, EpgCallback<ChannelEpgMap> callback) {
		String requestId = null;
		ChannelEpgMap result = new ChannelEpgMap();
		boolean needRequest = false;
		// Negative minimums are treated as 0.
		int moreConsecutivePrograms = Math.max(0, minMoreConsecutivePrograms);
		int moreRemainingProgramsCount = Math.max(0, minMoreRemainingProgramsCount);
		if (this.epgs.isEmpty()) {
			Logger.logDebug(Logger.CONTROLLER, Boolean.valueOf(this.epgs.isEmpty()), "Epg cache is empty");
			needRequest = true;
		} else {
			int nullConsecutiveEpgCount = 0;
			for (ChannelModel channel : channels) {
				ChannelEpg channelEpg = getChannelEpg(channel.id);
				if (channelEpg == null) {
					nullConsecutiveEpgCount++;
					Logger.logDebug(Logger.CONTROLLER, "Channel id", Long.valueOf(channel.id), "has null epg");
				} else {
					// Epgs with no programs are accepted as they are; the first channel that has
					// programs but too few around now forces a fetch and stops the scan, which
					// leaves result partial.
					if (channelEpg.getProgramCount() != 0 && !channelEpg.hasAvailablePrograms(moreConsecutivePrograms, moreRemainingProgramsCount)) {
						needRequest = true;
						Logger.logDebug(Logger.CONTROLLER, "Channel id ", Long.valueOf(channel.id), "has no available epg");
						break;
					}
					result.put(channel.id, channelEpg);
				}
			}
			Logger.logDebug(Logger.CONTROLLER, "Channels count: ", Integer.valueOf(channels.size()));
			Logger.logDebug(Logger.CONTROLLER, "Null epg count: ", Integer.valueOf(nullConsecutiveEpgCount));
			if (nullConsecutiveEpgCount != 0) {
				needRequest = true;
			}
		}
		Logger.logDebug(Logger.CONTROLLER, Boolean.valueOf(needRequest), "Need to request current programs");
		Logger.logDebug(Logger.CONTROLLER, Boolean.valueOf(this.requestInProgress), "Request is already in progress..");
		// While a fetch is running, callers get only the epgs collected so far, possibly a partial
		// map, and null as the request id.
		if (!needRequest || this.requestInProgress) {
			deliverResult(result, callback);
		} else {
			this.requestInProgress = true;
			requestId = this.requests.fetchCurrentPrograms(new CurrentProgramsCallback(this, result, channels, callback), this);
		}
		return requestId;
	}

	private <T> void deliverResult(final T result, final EpgCallback<T> callback) {
		if (MainThreadDispatcher.isReady()) {
			callback.onResult(result);
		} else {
			MainThreadDispatcher.post(new CallbackTask(this, callback, result));
		}
	}

	public Clock getTimeSource() {
		return this.timeSource;
	}

	/**
	 * Cancels the fetches made with this cache before emptying the map and resetting the
	 * now-program fields.
	 */
	public synchronized void clear() {
		this.requests.cancel(this);
		this.epgs.clear();
		this.nowProgram = null;
		this.lastUpdateTime = -1;
	}
}
