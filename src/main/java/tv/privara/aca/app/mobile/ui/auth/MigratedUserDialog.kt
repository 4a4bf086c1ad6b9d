/*
 * Non-cancelable dialog shown to a migrated user, created through newInstance, which packs the
 * user name and relogin flag into the arguments. The data-bound layout gets this fragment as its
 * view model, and both of its actions end in logoutAndNavigate. That method calls refreshQuietly
 * on the household controller, opens the settings host fragment and dismisses the dialog.
 */
package tv.privara.aca.app.mobile.ui.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.UserMigratedDialogBinding
import com.dramevan.NBNTV.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import tv.privara.aca.app.mobile.AcaActivity
import tv.privara.aca.app.mobile.ui.settings.SettingsHostFragment
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.domain.controller.playback.HouseholdController

class MigratedUserDialog : DialogFragment() {

    @Inject
    lateinit var authController: HouseholdController

    var isRelogin: Boolean = true
        private set

    lateinit var userName: String

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so authController is set before any later
        // lifecycle step uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // arguments!! throws if the dialog was built without newInstance. A missing name becomes
        // "" and a missing relogin flag becomes true.
        val args = arguments!!
        userName = args.getString(USER_NAME, "")
        isRelogin = args.getBoolean(ARG_RELOGIN, true)

        val binding = UserMigratedDialogBinding.inflate(inflater, container, false)
        // The layout binds to this fragment, so its click handlers call onContinue and
        // openMigrationUrl directly.
        binding.setViewModel(this)
        return binding.root
    }

    fun logoutAndNavigate() {
        authController.refreshQuietly()
        (
                activity as? AcaActivity
                )?.currentModel?.openFragmentOptions(
                SettingsHostFragment(),
                false, true
        )
        // Dismiss runs last, after the navigation request has been made through the activity.
        dismiss()
    }

    fun onContinue() {
        logoutAndNavigate()
    }

    fun openMigrationUrl() {
        //open URL
        val url = FormatUtils.getString(R.string.user_migrated_redirect_url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // If the fragment has no context the browser intent is skipped, but logoutAndNavigate
        // below still runs.
        context?.startActivity(intent)

        logoutAndNavigate()
    }

    companion object {
        private const val USER_NAME = "userName"
        private const val ARG_RELOGIN = "relogin"

        fun newInstance(userName: String, needRelogin: Boolean): MigratedUserDialog {
            return MigratedUserDialog().apply {
                // Disabling cancel means the dialog can close only through its own buttons.
                isCancelable = false
                arguments = Bundle().apply {
                    putString(USER_NAME, userName)
                    putBoolean(ARG_RELOGIN, needRelogin)
                }
            }
        }
    }
}
