/*
 * View model for one channel row in the EPG list, exposing the channel, its current program's
 * progress and program cells built from the presenter's EPG cache. Each created cell is recorded
 * in programItems so refreshPrograms can either update them in place or drop them all and force
 * the bindings to ask for new ones.
 */
package tv.privara.aca.app.mobile.ui.channels;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.mvp.view.PresenterBinding;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.domain.cache.epg.ChannelEpg;

public class ChannelItemViewModel extends PresenterBinding<EpgChannelListPresenter> {

    private ProgramModel currentProgram = null;
    /**
     * Cells created since the last rebuild; cleared whenever refreshPrograms rebuilds.
     */
    private List<ProgramItemViewModel> programItems = new ArrayList<ProgramItemViewModel>();

    private ChannelModel channel;

    public ChannelItemViewModel(ChannelModel channel, EpgChannelListPresenter presenter) {
        super(presenter);
        this.channel = channel;
    }

    private ChannelEpg getEpgCache() {
        ChannelEpg cache = presenter.getEpgEntry(channel.id);
        // Falls back to an empty cache built on the presenter's EPG controller, so every getter
        // here can call into a non-null ChannelEpg even before EPG data for this channel arrives.
        return cache == null ? ChannelEpg.createEmpty(presenter.getEpgController()) : cache;
    }

    private ProgramModel getSelectedProgram() {
        // Asks the cache for the program its getNextProgram returns after the current one.
        return getEpgCache().getNextProgram(this.getCurrentProgram());
    }

    private ProgramModel getCurrentProgram() {
        return getEpgCache().getNowProgram();
    }

    private ProgramItemViewModel createItem(ProgramModel program) {
        ProgramItemViewModel item = new ProgramItemViewModel(presenter, this, program);
        // Registering the cell is what lets refreshPrograms reach it later; cells built any other
        // way are not refreshed.
        programItems.add(item);
        return item;
    }

    public void refreshPrograms(boolean onlyNow) {
        ProgramModel newProgram = getCurrentProgram();
        // Compares by reference, so only a different ProgramModel object from the cache counts as
        // a change.
        boolean rebuild = currentProgram != newProgram;
        currentProgram = newProgram;

        // Example: with onlyNow true and the same now-program object, each cell is just refreshed;
        // if the now-program object changed, the whole row rebuilds even though onlyNow was true.
        boolean refreshOnly = onlyNow && !rebuild;

        if (refreshOnly) {
            for (ProgramItemViewModel item : programItems) {
                item.refreshNow();
            }
        } else {
            // Clearing before the full notification matters: the bindings then call the create
            // methods again, which refill the list with fresh cells.
            programItems.clear();
            // 0 notifies all bound properties
            notifyPropertyChanged(0);
        }
    }

    public ChannelModel getChannel() {
        return channel;
    }

    public int getCurrentProgress() {
        ProgramModel program = getCurrentProgram();
        // Gives 0 when the cache has no current program, for example with the empty fallback
        // cache.
        return program != null ? program.getCurrentProgress() : 0;
    }

    public ProgramItemViewModel createSelectedItem() {
        // Chains two cache lookups: the cache's next program after the one getSelectedProgram
        // returns.
        return createItem(getEpgCache().getNextProgram(getSelectedProgram()));
    }

    public ProgramItemViewModel createPreviousItem() {
        // Builds a cell from the cache's getNextProgram applied to the current program.
        return createItem(getEpgCache().getNextProgram(getCurrentProgram()));
    }

    public ProgramItemViewModel createCurrentItem() {
        return createItem(getEpgCache().getNowProgram());
    }

    public ProgramItemViewModel createFollowingItem() {
        // Applies the cache's getPreviousProgram to the result of getNextProgram below.
        return createItem(getEpgCache().getPreviousProgram(getNextProgram()));
    }

    public ProgramModel getNextProgram() {
        // Returns the cache's getPreviousProgram of the current program, with no wrapping.
        return getEpgCache().getPreviousProgram(getCurrentProgram());
    }

    public ProgramItemViewModel createNextItem() {
        return createItem(getEpgCache().getPreviousProgram(getCurrentProgram()));
    }

    public boolean isEpgEmpty() {
        return presenter.isEpgEmpty(channel.id);
    }

    public boolean isFavorite() {
        return channel.isFavorite();
    }

    public boolean isAvailable() {
        // Available when adult access is not allowed, or otherwise only when the channel is
        // subscribed.
        return !presenter.isAdultAccessAllowed() || channel.isSubscribed();
    }

    void refreshNow() {
        // Notifies only property id 47, unlike the 0 used in refreshPrograms, so just that one
        // binding re-reads.
        notifyPropertyChanged(47);
    }

    public void onChannelClicked(View view) {
        presenter.onChannelClick(null, channel);
    }

    public void onFavoriteClicked(View view) {
        presenter.onFavoriteClick(this);
        // After handing the click to the presenter, the checkbox is forced back to unchecked when
        // adult access is not allowed.
        if (!presenter.isAdultAccessAllowed()) {
            ((CheckableImageView)view).setChecked(false);
        }
    }
}
