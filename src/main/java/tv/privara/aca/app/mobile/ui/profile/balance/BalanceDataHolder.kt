/*
 * Loader view for the balance dialog: account details from the loader go into an observable field
 * for the layout. Errors and loading state are ignored, and button handlers delegate to the owning
 * dialog.
 */
package tv.privara.aca.app.mobile.ui.profile.balance

import androidx.databinding.ObservableField
import app.ui.loader.LoaderView
import tv.privara.aca.api.model.AccountDetails
import tv.privara.aca.api.util.ExceptionWithErrorCode

class BalanceDataHolder(private val dialog: BalanceDialog) : LoaderView<AccountDetails>, BalanceMarker {
    val details: ObservableField<AccountDetails> = ObservableField()

    /**
     * A null result keeps the last details shown.
     */
    override fun showData(data: AccountDetails?) {
        data?.apply {
            details.set(this)
        }
    }

    override fun showError(code: ExceptionWithErrorCode?) = Unit

    override fun showLoading(value: Boolean) = Unit

    fun onClose() = dialog.onCloseClick()

    fun onAccountHub() = dialog.onAccountHubClick()

    fun onSettingsHub() = dialog.onSettingsHubClick()
}
