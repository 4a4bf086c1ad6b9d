/*
 * Screen that lists the user's automatic payment through BaseListFragment and connects that list
 * to AutoPaymentsPresenter. Dagger injects the presenter and a child fragment injector in
 * onAttach. onViewCreated hands this fragment to the presenter, and onDestroyView detaches it.
 * Consumers that reach the fragment through presenter.view call showAddPaymentScreen or
 * showAddCreditCardScreen, while selectItem passes a chosen auto payment to the parent fragment.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dramevan.NBNTV.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import ltd.abtech.plombir.dto.AutoPayment
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddAutoPaymentFragment
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.AddCardWebFragment
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder
import tv.privara.aca.app.mobile.ui.showCustomAlertWithCancel
import tv.privara.aca.app.mobile.ui.showFragment

class AutoPaymentListFragment :
    BaseListFragment<AutoPaymentViewModel>(), HasSupportFragmentInjector {

    /**
     * A parent fragment that implements this receives, through accept, the AutoPayment of a
     * selected row.
     */
    interface AutoPaymentListListener : BaseListFragment.ItemFilter<AutoPayment>

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var autoPaymentListPresenter: AutoPaymentsPresenter

    override val placeholderRes: Int
        get() = R.drawable.ic_placeholder_autopay

    override val title: String?
        get() = null

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    /**
     * Asks for confirmation before removing. OK goes to a DismissDialogListener holding this
     * fragment, and Cancel has no listener. context!! throws if this runs while the fragment is
     * not attached.
     */
    override fun execute() {
        val dialog = AlertDialogBuilder(context!!).apply {
            setTitle(R.string.remove_auto_payment_header)
            setMessage(R.string.remove_auto_payment_message)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok, DismissDialogListener(this@AutoPaymentListFragment))
        }
        dialog.show()
    }

    override fun createAdapter(): ListAdapter<AutoPaymentViewModel, out RecyclerView.ViewHolder> {
        return AutoPaymentAdapter(AutoPaymentDiffCallback())
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the fields are set before the base class or
        // child fragments can use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the presenter's hold on this fragment once its view is gone.
        autoPaymentListPresenter.detachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        autoPaymentListPresenter.setValue(this)
    }

    fun showAddPaymentScreen() {
        showFragment(AddAutoPaymentFragment())
    }

    fun showAddCreditCardScreen() {
        // Only the add button's action is given here; it opens AddCardWebFragment.
        showCustomAlertWithCancel(
            R.string.add_credit_card,
            R.string.no_credit_cards_dialog_msg,
            R.string.add,
            { showFragment(AddCardWebFragment()) }
        )
    }

    /**
     * For an AutoPaymentItem, returns whatever the parent's accept returns. Action rows, or a
     * parent that is not an AutoPaymentListListener, give false.
     */
    fun selectItem(item: AutoPaymentViewModel): Boolean {
        val parent = parentFragment as? AutoPaymentListListener
        return if (item is AutoPaymentViewModel.AutoPaymentItem) {
            parent?.accept(item.autoPayment) ?: false
        } else {
            false
        }
    }
}
