/*
 * First stage of the quick-switch load. It waits for the channel cache to report, then takes the
 * sorted channel list and requests current programs for those channels.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class ChannelListCallback implements ValueCache.ValueCallback<List<ChannelModel>> {

    final QuickSwitchPresenter owner;

    ChannelListCallback(QuickSwitchPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(List<ChannelModel> value) {
        // The delivered value is ignored; the sorted list is read from the repository instead.
        owner.channels = owner.repository.getSortedChannels();
        // Unregisters after the first value, so a later cache update does not start another
        // program request.
        owner.repository.removeListener(this);
        // The returned id is kept so the next load can cancel this request by tag.
        owner.requestId = owner.epgCache.requestCurrentPrograms(
                owner.channels, 0, 3, new ProgramLoadCallback(this));
    }

    @Override
    public void onError(ExceptionWithErrorCode ex) {
        QuickSwitchPresenter.reportError(owner, ex);
    }
}
