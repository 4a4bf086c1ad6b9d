/*
 * Contract the channel-list presenter uses to load data into the screen, open playback or
 * recording for a channel, ask for login, and refresh program cells.
 */
package tv.privara.aca.app.mobile.ui.channels;

import android.view.View;

import java.util.List;

import app.ui.loader.LoaderView;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;

public interface ChannelsView extends LoaderView<List<ChannelModel>> {
    void playChannel(View sharedView, ChannelModel channel, ProgramModel prg);

    void showLoginDialog();

    void scheduleRecording(View sharedView, ChannelModel channel, ProgramModel eventProgram);

    /**
     * When onlyNow is true, rows keep their cells unless their current program changed.
     */
    void updatePrograms(boolean onlyNow);
}
