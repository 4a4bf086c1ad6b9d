/*
 * Supplies the download presenter's data by taking the completed items from the download
 * controller, sorting them with DownloadSorter and emitting the result.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter

import app.ui.loader.ObservableLoaderPresenter
import io.reactivex.Flowable
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.IDownloadUIController

/**
 * Лоадер загрузок
 */
class ProfileDownloadLoader(private val downloadUIController: IDownloadUIController) :
    ObservableLoaderPresenter.ObservableProvider<List<DownloadItem>> {

    override fun observe(): Flowable<List<DownloadItem>> {
        // firstOrError keeps only the first list, so later updates are not delivered; a stream
        // that completes empty ends in an error.
        return downloadUIController.getCompletedItems()
            .firstOrError()
            .map(DownloadSorter)
            .toFlowable()
    }
}
