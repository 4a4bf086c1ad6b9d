/*
 * View model for one program cell in a channel row. It derives a status colour from the program's
 * type and the channel's recording support, and it exposes name and start time, both null when
 * there is no program. Progress is taken from the owning channel row, not from this program.
 */
package tv.privara.aca.app.mobile.ui.channels;

import android.view.View;

import com.dramevan.NBNTV.R;

import java.util.Date;

import app.mvp.view.PresenterBinding;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.common.CommonUtils;

public class ProgramItemViewModel extends PresenterBinding<EpgChannelListPresenter> {

    private final ChannelItemViewModel channelItem;
    private final ProgramModel program;

    public ProgramItemViewModel(EpgChannelListPresenter presenter, ChannelItemViewModel channelItem, ProgramModel program) {
        super(presenter);
        this.channelItem = channelItem;
        this.program = program;
    }

    public int getStatusColor() {
        int statusColorID;

        if (program != null) {
            // Type 1 (what isLive treats as live) uses the active colour, and type 2 the future
            // colour. Any other type uses the non-active colour on channels with isPvrEnabled, or
            // a separate colour on channels without it.
            switch (program.getType()) {
                case 1: {
                    statusColorID = R.color.active_color;
                    break;
                }

                case 2: {
                    statusColorID = R.color.future_programs_in_list;
                    break;
                }

                default: {
                    statusColorID = channelItem.getChannel().isPvrEnabled() ? R.color.non_active_color : R.color.prev_no_pvr_programs_in_list;
                }
            }
        } else {
            // A missing program is always drawn in the non-active colour, whatever the channel.
            statusColorID = R.color.non_active_color;
        }
        // Resolves the colour id through the shared application context, so the result is an ARGB
        // value rather than a resource id.
        return tv.privara.aca.common.connectivity.Services.getContext().getResources().getColor(statusColorID);
    }

    public int getChannelProgress() {
        // Reflects the channel's current program, even when this cell shows a different program.
        return channelItem.getCurrentProgress();
    }

    public String getName() {
        return program != null ? program.getName() : null;
    }

    public Date getStartTime() {
        return program != null ? program.getStartTimeDate() : null;
    }

    public void refreshNow() {
        // Re-reads only property id 72 on this cell; used by the channel row's light refresh.
        notifyPropertyChanged(72);
    }

    public boolean isLive() {
        return program != null && program.getType() == 1;
    }

    public void onProgramClicked(View view) {
        // Opens info for the whole channel; the program in this cell is not passed.
        presenter.onChannelInfo(null, channelItem.getChannel());
    }
}
