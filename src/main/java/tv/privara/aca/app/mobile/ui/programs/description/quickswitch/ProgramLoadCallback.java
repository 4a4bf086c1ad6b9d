/*
 * Second stage of the quick-switch load. It stores the returned channel-to-program map on the
 * presenter and asks it to build and deliver the result.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.epg.ChannelEpgMap;
import tv.privara.aca.domain.cache.epg.EpgCache;

class ProgramLoadCallback implements EpgCache.EpgCallback<ChannelEpgMap> {

    final ChannelListCallback owner;

    ProgramLoadCallback(ChannelListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ChannelEpgMap value) {
        owner.owner.program = value;
        // Delivery is skipped inside deliverResult unless the callback, channels and program map
        // are all set.
        owner.owner.deliverResult();
    }

    @Override
    public void onError(ExceptionWithErrorCode ex) {
        QuickSwitchPresenter.reportError(owner.owner, ex);
    }
}
