/*
 * Completes the current-programs fetch started by EpgCache.requestCurrentPrograms. It merges each
 * channel's returned programs into the EpgCache, collects the merged epgs into the ChannelEpgMap,
 * and gives every requested channel an entry. It clears the cache's requestInProgress flag on
 * success and on error, then reports the map or the error to the EpgCallback.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.CurrentProgram;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgCallback;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgPart;

class CurrentProgramsCallback extends DispatchingListener {
	final List channels;
	final EpgCache epgCache;
	final ChannelEpgMap channelEpgs;
	final EpgCallback callback;

	CurrentProgramsCallback(EpgCache epgCache, ChannelEpgMap channelEpgMap, List list, EpgCallback epgCallback) {
		this.epgCache = epgCache;
		this.channelEpgs = channelEpgMap;
		this.channels = list;
		this.callback = epgCallback;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String id, Object result, long userType, int chunk) {
		List<CurrentProgram> programs = (List) result;
		// The programs go to the program store before any per-channel merge.
		this.epgCache.programStore.cacheCurrentPrograms(programs);
		for (CurrentProgram current : programs) {
			long channelId = current.getChannelId();
			ProgramModel nowProgram = current.getNowProgram();
			List<ProgramModel> prevPrograms = current.getPrevPrograms();
			List<ProgramModel> nextPrograms = current.getNextPrograms();
			List<ProgramModel> allPrograms = current.getPrograms();
			// Incomplete data without a now program is stored as an empty epg
			if (allPrograms.size() == 0 || nowProgram != null || (prevPrograms != null && nextPrograms != null)) {
				this.epgCache.storePrograms(channelId, EpgPart.FULL, allPrograms);

			} else {
				this.epgCache.storePrograms(channelId, EpgPart.FULL, null);
			}
			// Read back after the merge, so the map holds the combined epg and not only the lists
			// just returned.
			ChannelEpg channelEpg = this.epgCache.getChannelEpg(channelId);
			this.channelEpgs.put(channelId, channelEpg);
		}
		// Channels missing from the response get an empty epg
		for (ChannelModel channel : (List<ChannelModel>) this.channels) {
			long currentId = channel.id;
			// The map already holds the epgs found before the fetch plus those just stored, so
			// only channels missing from both get an empty epg.
			if (this.channelEpgs.get(currentId) == null) {
				this.epgCache.storePrograms(currentId, EpgPart.FULL, null);
				ChannelEpg channelEpg = this.epgCache.getChannelEpg(currentId);
				this.channelEpgs.put(currentId, channelEpg);
			}
		}
		super.onSuccess(request, id, result, userType, chunk);
	}

	@Override
	public void dispatchResponse(AbstractRequest<?> request, String id, Object result, long userType, int chunk) {
		// Reset before notifying, so the next requestCurrentPrograms can start a fetch; while the
		// flag is set, callers only receive the cached map.
		this.epgCache.requestInProgress = false;
		this.callback.onResult(this.channelEpgs);
	}

	@Override
	public void dispatchError(AbstractRequest<?> request, String id, ExceptionWithErrorCode error, long userType, int chunk) {
		this.epgCache.requestInProgress = false;
		this.callback.onError(error);
	}
}
