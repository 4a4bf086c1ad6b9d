/*
 * Contract the VOD details presenter drives. On top of loading the item model, it shows sharing
 * for a network, reflects the download button state, and toggles download availability and a
 * loading indicator.
 */
package tv.privara.aca.app.mobile.ui.download.details;

import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.domain.social.SocialNetworkManager;

public interface VodDetailView extends LoaderView<VODItemModel> {
    void showSocialShare(VODItemModel model, SocialNetworkManager socialManager, SocialNetworkManager.SocialNetworkType socialType);
    void onDownloadStateChanged(DownloadViewControlButton.State state);
    void setDownloadable(boolean downloadble);
    void setLoading(boolean loading);
}
