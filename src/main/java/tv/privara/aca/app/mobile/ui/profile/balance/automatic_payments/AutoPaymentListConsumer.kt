package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class AutoPaymentListConsumer(
    private val presenter: AutoPaymentsPresenter,
    private val isListEmpty: Ref.BooleanRef
) : Consumer<List<AutoPaymentViewModel>> {

    override fun accept(list: List<AutoPaymentViewModel>) {
        presenter.view?.setItems(list)
        // The items have come, so the list shows, with only the add row when there is no auto
        // payment.
        presenter.view?.setLoading(false)
        presenter.view?.setEmpty(false)
    }
}
