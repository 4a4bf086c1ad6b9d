/*
 * View contract: loaded channel-program data plus a periodic refresh.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import app.ui.loader.LoaderView;

public interface ChannelDetailView extends LoaderView<ChannelDataSource.ChannelProgram> {

    void refresh();
}
