/*
 * Presenter that handles the remote-control dialog's two choices, optionally stores them in
 * preferences, and then closes the view.
 */
package tv.privara.aca.app.mobile.ui.followme

import app.mvp.view.Presenter
import javax.inject.Inject
import tv.privara.aca.common.VodPrefs

class RemoteControlPresenter @Inject constructor(
        private val sharedPrefs: VodPrefs
) : Presenter<FollowMeDialogView>() {

    fun dismissDialog(persist: Boolean) {
        // When persist is true, both flags are turned off, so the dialog is not shown again
        // automatically.
        if (persist) {
            sharedPrefs.setShowRemoteControl(false)
            sharedPrefs.setAutoShowRemoteControl(false)
        }
        mvpView.dismiss()
    }

    fun launchAndDismiss(persist: Boolean) {
        // Here auto-show is stored as true, unlike in dismissDialog. The launch through
        // hideProgress happens before dismiss.
        if (persist) {
            sharedPrefs.setShowRemoteControl(false)
            sharedPrefs.setAutoShowRemoteControl(true)
        }
        mvpView.hideProgress()
        mvpView.dismiss()
    }
}
