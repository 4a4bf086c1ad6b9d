/*
 * Handles a timeshift reply for EpgCache.requestPart. It caches the returned programs and merges
 * them into the channel's epg under the requested part. It then passes the merged ChannelEpg on in
 * place of the raw list.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.List;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgLoadCallback;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgPart;
import tv.privara.aca.domain.cache.epg.EpgCache.RequestCallback;

class EpgUpdateCallback extends RequestCallback<ChannelEpg> {
	final EpgCache epgCache;
	final EpgPart storePart;
	final long storeChannelId;

	/**
	 * storeChannelId and storePart repeat the values given to the parent. Only these copies are used in
	 * onSuccess.
	 */
	EpgUpdateCallback(EpgCache epgCache, long channelId, EpgPart epgPart, EpgLoadCallback<ChannelEpg> epgLoadCallback, long storeChannelId, EpgPart storePart) {
		epgCache.super(channelId, epgPart, epgLoadCallback);

		this.epgCache = epgCache;
		this.storeChannelId = storeChannelId;
		this.storePart = storePart;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String id, Object programs, long userType, int chunk) {
		this.epgCache.programStore.cachePrograms((List) programs);
		// The merge must come before the read-back on the next line, or the epg passed on would
		// predate this reply; RequestCallback.dispatchResponse casts the result to ChannelEpg.
		this.epgCache.storePrograms(this.storeChannelId, this.storePart, (List) programs);
		super.onSuccess(request, id, this.epgCache.getChannelEpg(this.storeChannelId), userType, chunk);
	}
}
