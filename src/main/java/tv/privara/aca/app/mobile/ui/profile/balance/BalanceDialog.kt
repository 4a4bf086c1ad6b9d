/*
 * Dialog fragment that shows the account status to a new or blocked user, choosing its layout from
 * the new_user argument and its style from the tablet flag. Its MVP view is a BalanceDataHolder
 * bound to the layout. The two hub buttons switch the main navigator to a tab and then dismiss.
 */
package tv.privara.aca.app.mobile.ui.profile.balance

import android.os.Bundle
import app.mvp.view.MvpView
import app.ui.loader.BaseBindingFragment
import app.ui.loader.LoaderView
import com.dramevan.NBNTV.R
import tv.privara.aca.api.model.AccountDetails
import tv.privara.aca.app.mobile.di.AppInjector
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment

class BalanceDialog : BaseBindingFragment<BalancePresenter>(), BalanceMarker {

    companion object {

        /**
         * Use this factory: getLayoutId reads the argument through arguments!!, so a dialog built
         * without arguments fails there.
         */
        fun newInstance(newUser: Boolean): BalanceDialog {
            val fragment = BalanceDialog()
            val args = Bundle()
            args.putBoolean("new_user", newUser)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createView(): MvpView {
       // The view is the BalanceDataHolder from createPresenterFactory, and layout clicks reach
       // this dialog through it.
       return createPresenterFactory()
    }

    override fun isAvailable(daggerInjector: AppInjector?): Boolean {
        daggerInjector?.injectBalanceDialog(this)
        // Injection runs only when an injector is given, but the dialog reports itself available
        // either way.
        return true
    }

    override fun createPresenterFactory(): LoaderView<AccountDetails> {
        return BalanceDataHolder(this)
    }

    override fun getLayoutId(): Int {
        return if (arguments!!.getBoolean("new_user")) {
            R.layout.user_new_dialog
        } else {
            R.layout.user_blocked_dialog
        }
    }

    fun onCloseClick() {
        dismiss()
    }

    fun onAccountHubClick() {
        mainNavigator.selectTabWithFragment(R.id.account_hub_item, PaymentFragment())
        dismiss()
    }

    fun onSettingsHubClick() {
        mainNavigator.setTabResult(R.id.settings_hub_item, R.string.settings_profile)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val style = if (isTablet) {
            R.style.FollowMeDialog
        } else {
            R.style.AuthDialogFragmentTheme
        }
        // setStyle takes effect only before the dialog is created, hence onCreate. Tablets get no
        // title bar with FollowMeDialog, and phones get a normal dialog with
        // AuthDialogFragmentTheme.
        setStyle(
                if (isTablet) {
                    STYLE_NO_TITLE
                } else {
                    STYLE_NORMAL
                },
                style
        )
    }
}
