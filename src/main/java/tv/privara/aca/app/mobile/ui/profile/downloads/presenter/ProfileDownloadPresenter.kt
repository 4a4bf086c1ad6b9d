/*
 * Loads the sorted download list through ProfileDownloadLoader and passes item clicks on to the
 * attached DownloadsView.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter

import app.binding.util.ItemClickListener
import app.ui.loader.ObservableLoaderPresenter
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem

class ProfileDownloadPresenter(profileDownloadLoader: ProfileDownloadLoader) : ObservableLoaderPresenter<List<DownloadItem>, DownloadsView>(profileDownloadLoader), ItemClickListener<DownloadItem> {

    //region ItemClickListener

    override fun onItemClicked(download: DownloadItem) {
        // mvpView is nullable; with no view attached the click is dropped.
        mvpView?.onDownloadSelected(download)
    }
    //endregion
}
