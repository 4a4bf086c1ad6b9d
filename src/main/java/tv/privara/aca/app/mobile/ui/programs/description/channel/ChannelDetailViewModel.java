/*
 * Data-binding view model for the channel detail page. showData copies the loaded pair into
 * observable fields, and the getters derive progress and elapsed time from the current program.
 * The every-second refresh re-notifies bound properties, so these derived values are read again.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.binding.util.ComponentViewModel;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;

public class ChannelDetailViewModel
        extends ComponentViewModel<ChannelDetailFragment, ChannelDataSource.ChannelProgram, ChannelDetailController>
        implements ChannelDetailView {

    public final ObservableField<ChannelModel> channel = new ObservableField<>();
    public final ObservableField<ProgramModel> program = new ObservableField<>();
    public final ObservableBoolean hasProgram = new ObservableBoolean(false);

    public ChannelDetailViewModel(ChannelDetailFragment fragment) {
        super(fragment);
    }

    public int getProgress() {
        ProgramModel program = this.program.get();
        // Falls back to 0 when the channel has no program.
        return program != null ? program.getCurrentProgress() : 0;
    }

    public long getElapsedTime() {
        ProgramModel program = this.program.get();
        // Current wall-clock millis minus the program's startTime, or 0 with no program; it
        // changes on every call, which is why the periodic refresh matters.
        return program != null ? System.currentTimeMillis() - program.startTime : 0;
    }

    public boolean canWatch() {
        // Checks run in order: the first-run flag blocks, then a missing subscription flag blocks,
        // and only then does the channel need to be loaded, subscribed and flagged adult.
        if (presenter.hasAccess()) {
            return false;
        } else if (!presenter.hasSubscription()) {
            return false;
        } else {
            ChannelModel channel = this.channel.get();
            return channel != null && channel.isSubscribed() && channel.isAdult();
        }

    }

    public boolean isSubscribed() {
        ChannelModel channel = this.channel.get();
        return channel != null && channel.isSubscribed();
    }

    @Override
    public void showData(ChannelDataSource.ChannelProgram data) {
        channel.set(data.channel);
        program.set(data.program);
        // Lets the layout switch on program presence without a null check.
        hasProgram.set(data.program != null);
        refresh();
        // generated data binding property ids
        notifyPropertyChanged(46);
        notifyPropertyChanged(15);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void refresh() {
        // Called from showData and every second via the controller; these ids are re-notified so
        // the bindings re-read their values.
        notifyPropertyChanged(72);
        notifyPropertyChanged(65);
    }
}
