package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dramevan.NBNTV.R
import ltd.abtech.plombir.dto.CreditCard
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.Args
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CreditCardListFragment
import tv.privara.aca.app.mobile.ui.vod.details.pay.web.PaymentWebDialog
import tv.privara.aca.domain.controller.vod.VodOrderParams

class PayByCardDialog : BasePayDialog(), CreditCardListFragment.CreditCardSelectionCallback {

    /**
     * Set by onCardSelected. It stays null until the user picks a card.
     */
    internal var creditCard: CreditCard? = null

    companion object {
        fun newInstance(): PayByCardDialog = PayByCardDialog()

        @JvmStatic fun getCreditCard(dialog: PayByCardDialog) = dialog.creditCard
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.RentCustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.pay_by_card_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.customTitle)?.text = getString(R.string.vod_select_card)

        // The card list is a child fragment and reports the chosen card through
        // CreditCardSelectionCallback. replace clears whatever is already in the host container.
        childFragmentManager.beginTransaction()
            .replace(R.id.host, CreditCardListFragment.newInstance(Args.Cards.Dialog()))
            .commit()

        view.findViewById<Button>(R.id.cancelBtn).setOnClickListener(PayDismissClickListener(this))
        view.findViewById<Button>(R.id.okBtn).setOnClickListener(PayCardClickListener(this))
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists only once the dialog has been created.
        // This stretches the dialog to full width.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun accept(item: CreditCard): Boolean {
        creditCard = item
        return true
    }

    /**
     * Switches the order to points payment and opens the web payment dialog. If this fragment has
     * no fragmentManager, nothing is shown, but it still dismisses.
     */
    override fun onRetry() {
        orderController.payType = VodOrderParams.PayType.PointsPayType
        fragmentManager?.let {
            PaymentWebDialog.create().show(it, null)
        }
        dismiss()
    }
}
