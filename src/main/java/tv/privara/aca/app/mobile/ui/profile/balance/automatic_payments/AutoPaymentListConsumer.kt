package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class AutoPaymentListConsumer(
    private val presenter: AutoPaymentsPresenter,
    private val isListEmpty: Ref.BooleanRef
) : Consumer<List<AutoPaymentViewModel>> {

    override fun accept(list: List<AutoPaymentViewModel>) {
        presenter.view?.setItems(list)
        // Loading follows the flag set by AutoPaymentListMapper, so this must run after that
        // mapper has set it.
        presenter.view?.setLoading(isListEmpty.element)
        presenter.view?.setEmpty(false)
    }
}
