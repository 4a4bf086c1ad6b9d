/*
 * Handles a timeshift reply for EpgCache.requestFullEpg: it caches the programs, merges them into
 * the channel's epg as a FULL part, and passes the merged ChannelEpg on instead of the raw list.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.List;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgLoadCallback;
import tv.privara.aca.domain.cache.epg.EpgCache.EpgPart;
import tv.privara.aca.domain.cache.epg.EpgCache.RequestCallback;

class FullEpgCallback extends RequestCallback<ChannelEpg> {
	final EpgCache epgCache;
	final long storeChannelId;

	FullEpgCallback(EpgCache epgCache, long channelId, EpgPart epgPart, EpgLoadCallback<ChannelEpg> epgLoadCallback, long storeChannelId) {
		epgCache.super(channelId, epgPart, epgLoadCallback);

		this.epgCache = epgCache;
		this.storeChannelId = storeChannelId;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String id, Object programs, long userType, int chunk) {
		this.epgCache.programStore.cachePrograms((List) programs);
		// The part is fixed to FULL here, whatever the parent was given; requestFullEpg also
		// passes FULL.
		this.epgCache.storePrograms(this.storeChannelId, EpgPart.FULL, (List) programs);
		super.onSuccess(request, id, this.epgCache.getChannelEpg(this.storeChannelId), userType, chunk);
	}
}
