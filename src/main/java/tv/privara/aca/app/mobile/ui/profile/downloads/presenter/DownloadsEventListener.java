/*
 * Result listener that passes a selected DownloadItem to the download fragment's presenter as an
 * item click. Results of any other type are ignored.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter;

import tv.privara.aca.app.mobile.ResultListener;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem;

final class DownloadsEventListener implements ResultListener {
    final ProfileDownloadFragment fragment;

    DownloadsEventListener(ProfileDownloadFragment profileDownloadFragment) {
        fragment = profileDownloadFragment;
    }

    @Override
    public final void onResult(Object result) {
        DownloadItem item;
        // instanceof is false for null, so a null result is also ignored.
        item = result instanceof DownloadItem ? (DownloadItem) result : null;
        if (item != null) {
            // The presenter is reached through a static accessor that takes the fragment instance.
            ProfileDownloadFragment.getPresenter(fragment).onItemClicked(item);
        }
    }
}
