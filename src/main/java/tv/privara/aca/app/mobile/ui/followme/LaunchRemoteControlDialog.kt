package tv.privara.aca.app.mobile.ui.followme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.DialogFragment
import app.databinding.RemoteControlDialogBinding
import com.dramevan.NBNTV.R
import tv.privara.aca.app.mobile.BaseAcaFragment
import tv.privara.aca.app.mobile.di.AppInjector
import tv.privara.aca.app.mobile.ui.remote_control.RemoteControlActivity

/**
 * Follow-me dialog offering the remote control. Its two buttons call RemoteControlPresenter
 * through ClickHandlers, and the loading flag is passed as the presenter's persist argument. The
 * presenter reaches back through FollowMeDialogView, where hideProgress is the hook that starts
 * RemoteControlActivity.
 */
class LaunchRemoteControlDialog : BaseAcaFragment<RemoteControlPresenter>(), FollowMeDialogView {

    override fun hideProgress() {
        // launchAndDismiss calls this before dismiss, so the context is still available when the
        // activity starts.
        context?.let { RemoteControlActivity.start(it) }
    }

    /**
     * The dialog always reports itself available, and it injects its dependencies as a side effect
     * of the check.
     */
    override fun isAvailable(injector: AppInjector?) = true.also { injector?.inject(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FollowMeDialog)
        attachPresenter(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            RemoteControlDialogBinding.inflate(inflater, container, false).also {
                it.item = ClickHandlers()
            }.root

    inner class ClickHandlers {
        /**
         * Its value is what each click sends as persist; a true value makes the presenter store
         * the choice in preferences.
         */
        val loading = ObservableBoolean(false)

        fun onPrimaryClick(view: View) = presenter.dismissDialog(loading.get())
        fun onSecondaryClick(view: View) = presenter.launchAndDismiss(loading.get())
    }

}
