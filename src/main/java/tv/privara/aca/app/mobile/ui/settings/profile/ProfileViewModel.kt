/*
 * Binds account details and promised-payment state to the profile screen, acting as the view that
 * ProfilePresenter drives. The presenter pushes data through showData and the loading and error
 * methods. The text properties are computed on each read from the current AccountDetails and
 * return an empty string while no details are set. Dialog requests go to PromisedPaymentDialogs,
 * and top-up navigation opens PaymentFragment through the fragment's navigator.
 */
package tv.privara.aca.app.mobile.ui.settings.profile

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.ui.loader.BaseBindingFragment
import app.ui.loader.LoaderView
import app.util.FeeFormatter
import com.dramevan.NBNTV.R
import java.util.Date
import tv.privara.aca.api.model.AccountDetails
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PaymentDialogView
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.common.TimeHelper

class ProfileViewModel(private val presenter: ProfilePresenter, private val fragment: BaseBindingFragment<*>) : BaseObservable(),
    LoaderView<AccountDetails>, PaymentDialogView {

    /**
     * The fragment must already have a fragment manager when this object is built, otherwise the
     * !! throws during construction.
     */
    private val dialogs = PromisedPaymentDialogs(fragment.fragmentManager!!)
    /**
     * Starts true so the screen shows loading until the first showData call.
     */
    val loading = ObservableBoolean(true)
    val processingPayment = ObservableBoolean(false)
    val servicesViewModel = ProfileServicesViewModel(
        presenter.getChild("services") as ServicesBillingLoader,
        fragment
    )

    val accountDetails = ObservableField<AccountDetails>()

    val balanceText: String
        get() = accountDetails.get()?.let { FormatUtils.formatNumber(it.balance.toDouble()) + " " + FormatUtils.getString(R.string.rub) } ?: ""

    val contract: String
        get() = accountDetails.get()?.household?.contract ?: ""

    val monthlyPaymentText: String
        get() = accountDetails.get()?.let { FormatUtils.formatNumber(it.monthlyPayment.toDouble()) + " " + FormatUtils.getString(R.string.rub_month) } ?: ""

    val recommendPaymentText: String
        get() = accountDetails.get()?.let { FormatUtils.formatNumber(it.recommendPayment.toDouble()) + " " + FormatUtils.getString(R.string.rub) } ?: ""

    val statusText: String
        get() = accountDetails.get()?.let { accountDetails ->
            accountDetails.household?.let { household ->
                if (household.isHouseholdActive && accountDetails.blockDate != 0L) {
                    val dateFormat = TimeHelper.dateFormat().format(Date(accountDetails.blockDate))
                    FormatUtils.formatString(R.string.settings_profile_active_till, dateFormat)
                } else {
                    FeeFormatter.getHouseholdStatus(household)
                }
            }
        } ?: ""

    fun onPromisedPaymentClick() {
        presenter.requestPromisedPayment()
    }

    override fun showData(data: AccountDetails) {
        loading.set(false)
        accountDetails.set(data)
        // notifyChange is needed because the text properties are plain getters; it makes bindings
        // re-read all of them after the new details are set.
        notifyChange()
    }

    override fun showError(exceptionWithErrorCode: ExceptionWithErrorCode) {
        fragment.showError3(exceptionWithErrorCode)
    }

    /**
     * The nullable view with a default lets data binding pass the clicked view while the presenter
     * calls this with no argument.
     */
    fun onTopUpClick(@Suppress("UNUSED_PARAMETER") view: View? = null) {
        fragment.mainNavigator.openFragment(PaymentFragment())
    }

    fun showMessageDialog(mainMessage: String, positiveButtonText: String) {
        dialogs.showMessageDialog(mainMessage, positiveButtonText)
    }

    override fun showConfirmationDialog(
        mainMessage: String,
        detailsMessage: String,
        positiveButtonText: String,
        positive: () -> Unit
    ) {
        dialogs.showConfirmationDialog(mainMessage, detailsMessage, positiveButtonText, positive)
    }

    fun showDetailedConfirmationDialog(
        mainMessage: String,
        detailsMessage: String,
        positiveButtonText: String,
        positive: () -> Unit
    ) {
        // Uses the same two-message dialog as showConfirmationDialog; the presenter calls this
        // name for the available-payment case.
        dialogs.showConfirmationDialog(mainMessage, detailsMessage, positiveButtonText, positive)
    }

    override fun showLoading(show: Boolean) {
        loading.set(show)
    }

}
