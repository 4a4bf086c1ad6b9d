/*
 * Handles the share popup: a chosen network goes to the fragment's presenter via
 * VodDetailsInfoFragment.isAvailable, and dismissing the popup hides watch info on the fragment's
 * VodDetailsViewModel.
 */
package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.app.mobile.ui.social.SocialNetworkPopup
import tv.privara.aca.domain.social.SocialNetworkManager

class ShareDialogListener(
        private val fragment: VodDetailsInfoFragment
) : SocialNetworkPopup.Listener {
    override fun onSocialNetworkSelected(socialNetworkType: SocialNetworkManager.SocialNetworkType) {
        VodDetailsInfoFragment.isAvailable(fragment).shareToSocialNetwork(socialNetworkType)
    }

    override fun onDismiss() {
        fragment.getViewInstance<VodDetailsViewModel>().hideWatchInfo()
    }

}
