/*
 * Binding view model for one quick-switch row. It reads the channel's image, name and subscription
 * directly, and the now-playing program's name, duration and progress from the channel's EPG.
 * Clicks go back to the dialog.
 */
package tv.privara.aca.app.mobile.ui.programs.description.quickswitch;

import android.view.View;

import app.binding.util.ItemViewModel;

import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.api.model.ProgramModel;

public class QuickSwitchItem  extends ItemViewModel<QuickSwitchPresenter.ChannelWithProgram, QuickSwitchController> {

    private QuickSwitchDialog parent;

    public QuickSwitchItem(QuickSwitchDialog parent, QuickSwitchPresenter.ChannelWithProgram item, QuickSwitchController controller) {
        super(item, controller);
        this.parent = parent;
    }

    private ProgramModel getProgram() {
        // A channel with no EPG entry in the loaded map has a null program, so every program-based
        // getter below falls back to null, 0 or false.
        return item.program != null ? item.program.getNowProgram() : null;
    }

    public String getDuration() {
        ProgramModel program = getProgram();
        return program != null ? program.getFormattedDuration() : null;
    }

    public String getImageUrl() {
        return item.channel.getSrcImgFile();
    }

    public String getName() {
        return item.channel.getName();
    }

    public String getMediaName() {
        MediaItemModel program = getProgram();
        return program != null ? program.name : null;
    }

    public int getProgress() {
        ProgramModel program = getProgram();
        return program != null ? program.getCurrentProgress() : 0;
    }

    public boolean hasProgram() {
        return getProgram() != null;
    }

    public boolean isSubscribed() {
        return item.channel.isSubscribed();
    }

    @Override
    public void onClick(View view) {
        // The dialog decides whether to close, consulting its parent ChannelFilter.
        parent.onChannelSelected(item.channel);
    }
}
