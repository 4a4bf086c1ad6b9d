/*
 * Shows VOD details and offers sharing them. newInstance stores the VOD id and movie flag in the
 * fragment arguments, and getTitle builds the title from those same keys. On setup, isAvailable
 * injects dependencies and, when there is a saved state, asks the presenter to load the VOD using
 * the id and flag in that bundle. Sharing starts in showShareMenu, which opens a
 * SocialNetworkPopup; its ShareDialogListener passes the chosen network to the presenter. shareVod
 * builds the share text and hands it to SocialNetworkManager.
 */
package tv.privara.aca.app.mobile.ui.download.details

import android.os.Bundle
import android.view.View
import app.ui.loader.BaseBindingFragment
import com.dramevan.NBNTV.R
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.app.mobile.di.AppInjector
import tv.privara.aca.app.mobile.ui.social.SocialNetworkPopup
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.domain.social.SocialNetworkManager

class VodDetailsInfoFragment : BaseBindingFragment<VodDetailsPresenter>() {

    companion object Factory {
        /**
         * The keys "vodId" and "isMovie" must match the ones getTitle and isAvailable read.
         */
        fun newInstance(vodId: Long, isMovie: Boolean): VodDetailsInfoFragment {
            val fragment = VodDetailsInfoFragment()
            val bundle = Bundle()
            bundle.putLong("vodId", vodId)
            bundle.putBoolean("isMovie", isMovie)
            fragment.arguments = bundle
            return fragment
        }

        // Gives the share listener access to the fragment's presenter
        @JvmStatic
        fun isAvailable(fragment: VodDetailsInfoFragment): VodDetailsPresenter {
            return fragment.presenter
        }
    }

    override fun getLayoutId() = R.layout.vod_details_info_layout

    override fun createPresenterFactory(): VodDetailsViewModel {
        // The view model gets both this fragment and its presenter.
        return VodDetailsViewModel(this, presenter)
    }

    /**
     * Injection runs before the presenter is used; the VOD is loaded only when savedState is
     * non-null, and the method returns true in every case.
     */
    override fun isAvailable(injector: AppInjector?, savedState: Bundle?): Boolean {
        injector?.inject(this)
        if (savedState != null) {
            presenter.loadVod(savedState.getLong("vodId"), savedState.getBoolean("isMovie"))
        }
        return true
    }

    override fun getTitle(): String {
        val arguments = arguments
        return if (arguments != null) {
            // Concatenates the id and the flag, e.g. vodId 42 with isMovie true gives "42true".
            arguments.getLong("vodId").toString() + arguments.getBoolean("isMovie").toString()
        } else {
            super.getTitle()
        }
    }

    fun showShareMenu(anchor: View, socialNetworkManager: SocialNetworkManager) {
        // context!! throws if the fragment is not attached when the menu is requested.
        val popup = SocialNetworkPopup(context!!, socialNetworkManager, ShareDialogListener(this))
        popup.setAnchorView(anchor)
        popup.show()
    }

    fun shareVod(
            model: VODItemModel?,
            socialNetworkManager: SocialNetworkManager,
            socialNetworkType: SocialNetworkManager.SocialNetworkType
    ) {
        // A null model shares nothing.
        model?.let {
            // The template is chosen by isMovie and filled with the item name and the app name.
            val description = FormatUtils.formatString(
                    if (it.isMovie()) R.string.share_watch_movie
                    else R.string.share_watch_series, it.getName(), FormatUtils.getString(R.string.app_name)
            )
            socialNetworkManager.share(
                    activity, socialNetworkType, it.name, it.description, description,
                    it.srcImgFile, false, NoOpSocialListener.INSTANCE
            )
        }
    }
}
