/*
 * Contract for the episode details screen. Beyond loading a VodShowModel, it shows one episode,
 * updates an episode's download button and reacts to a changed episode set.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details;

import app.ui.loader.LoaderView;
import tv.privara.aca.api.model.Episode;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

public interface EpisodesView extends LoaderView<VodShowLoader.VodShowModel> {
    void showEpisode(Episode episode);

    void updateEpisodeState(Episode episode, DownloadViewControlButton.State downloadState);

    void onEpisodesChanged();
}
