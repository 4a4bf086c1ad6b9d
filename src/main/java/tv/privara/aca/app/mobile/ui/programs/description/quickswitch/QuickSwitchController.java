/*
 * Presenter for the quick-switch list. Once data is shown, it scrolls the view to the channel
 * whose id was set, so the current channel appears in view.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import java.util.List;

import app.binding.util.ScrollListener;
import app.binding.util.SingleViewModel;

import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.cache.epg.EpgCache;

public class QuickSwitchController extends SingleViewModel<List<QuickSwitchPresenter.ChannelWithProgram>, QuickSwitchPresenter> {

    private long channelId;

    public QuickSwitchController(ChannelCache channelCache, EpgCache cache) {
        super(new QuickSwitchPresenter(channelCache, cache));
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    @Override
    protected void onDataDisplayed(List<QuickSwitchPresenter.ChannelWithProgram> data) {
        super.onDataDisplayed(data);
        // Stops at the first entry whose id matches; when nothing matches, no scroll happens and
        // the hide timer is not started here.
        for (QuickSwitchPresenter.ChannelWithProgram channel : data) {
            if (channel.channel.id == channelId) {
                if (getMvpView() instanceof ScrollListener) {
                    ((ScrollListener) getMvpView()).onScrolled(data.indexOf(channel));
                }
                break;
            }
        }
    }
}
