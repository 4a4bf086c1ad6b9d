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
        DownloadItem d;
        // Results that are null or not a DownloadItem are ignored silently.
        d = result instanceof DownloadItem ? (DownloadItem) result : null;
        if (d != null) {
            ProfileDownloadPresenter presenter2 = fragment.presenter;
            presenter2.onItemClicked(d);
        }
    }
}
