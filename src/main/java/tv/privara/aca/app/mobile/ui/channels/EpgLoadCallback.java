/*
 * Receives the result of an EPG load for the channel list and writes it straight into the
 * presenter's package-visible fields. On success it stores the map and redraws all programs; on
 * failure it reports the error. Both paths clear loadRequestId.
 */
package tv.privara.aca.app.mobile.ui.channels;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.epg.ChannelEpgMap;
import tv.privara.aca.domain.cache.epg.EpgCache;

class EpgLoadCallback implements EpgCache.EpgCallback<ChannelEpgMap> {
    final EpgChannelListPresenter view;

    EpgLoadCallback(EpgChannelListPresenter view) {
        this.view = view;
    }

    @Override
    public void onResult(ChannelEpgMap epgMap) {
        // epgData must be stored before applyShowPrograms, which reads the new map.
        view.epgData = epgMap;
        // Clearing the id marks that no request is pending.
        view.loadRequestId = null;

        // Passing false asks for a full program update, not just the current-program refresh.
        view.applyShowPrograms(false);
    }

    @Override
    public void onError(ExceptionWithErrorCode ewec) {
        view.loadRequestId = null;
        view.showError(ewec);
    }
}
