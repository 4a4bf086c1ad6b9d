/*
 * Screen contract that the details presenter drives for the download button, the action buttons
 * and the placeholder, on top of the player view.
 */
package tv.privara.aca.app.mobile.ui.download;

import tv.privara.aca.app.mobile.ui.download.EpisodeDataLoader.EpisodeResult;
import tv.privara.aca.app.mobile.ui.playerscreen.PlayerView;

public interface EpisodeDetailsView extends PlayerView<EpisodeResult> {

    void hideDownloadButton();

    void showDownloadButton();

    void refreshButtons();

    void showPlaceholder();

    void hidePlaceholder();
}
