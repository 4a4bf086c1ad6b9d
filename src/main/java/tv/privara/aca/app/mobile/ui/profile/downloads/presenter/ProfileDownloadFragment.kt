/*
 * A profile-screen list section for downloads that wraps each DownloadItem in a MediaItemViewModel
 * and, acting as the DownloadsView, opens screens when asked. ProfileDownloadPresenter calls
 * onDownloadSelected when an item is clicked, and the fragment answers by showing
 * VodDetailsFragment with that item's VOD id and movie flag.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.presenter

import com.dramevan.NBNTV.R
import tv.privara.aca.app.mobile.BaseAcaFragment
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel
import tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters
import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem

class ProfileDownloadFragment(titleRes: Int, viewResource: Int, fragment: BaseAcaFragment<*>, profilePresenters: ProfilePresenters, subKey: String)
    : ListViewModel<DownloadItem, MediaItemViewModel, ProfileDownloadPresenter>
        (titleRes, viewResource, fragment, profilePresenters, subKey), DownloadsView {

    /**
     * The secondary constructor fixes the title, the item layout and PRESENTER_KEY as the subKey,
     * so callers only supply the host fragment and the presenters.
     */
    constructor(fragment: BaseAcaFragment<*>, profilePresenters: ProfilePresenters)
            : this(R.string.download_title, R.layout.vod_item, fragment, profilePresenters, PRESENTER_KEY)

    init {
        // Runs after the ListViewModel superclass constructor has stored its arguments.
        registerSelf()
    }

    fun showOnlineDownloads() {
        fragment.showFragment(DownloadFragment.newInstance(DownloadFragment.Mode.ONLINE))
    }

    override fun onDownloadSelected(download: DownloadItem) {
        // Both the id and the movie flag come from the item, so the details screen opens from
        // downloaded data alone.
        fragment.showFragment(VodDetailsFragment.newInstance(download.fullVod.id, download.isMovie()))
    }

    //region ListViewModel

    companion object {

        private const val PRESENTER_KEY = "download_presenter_key"

        /**
         * JvmStatic lets Java callers reach the presenter as a static method of
         * ProfileDownloadFragment.
         */
        @JvmStatic
        fun getPresenter(fragment: ProfileDownloadFragment): ProfileDownloadPresenter = fragment.presenter
    }

    override fun toViewModel(t: DownloadItem): MediaItemViewModel {
        // Each view model gets its own DownloadsEventListener bound to this fragment.
        return MediaItemViewModel(t, DownloadsEventListener(this))
    }

    //endregion
}
