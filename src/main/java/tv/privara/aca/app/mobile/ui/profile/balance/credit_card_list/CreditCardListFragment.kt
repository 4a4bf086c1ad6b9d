/*
 * Shows the user's saved cards and card actions in the base list screen, using the diffing card
 * adapter. When the view is created, the presenter first receives the card arguments from the
 * bundle and then the fragment itself. It is released when the view is destroyed. Clicks on cards
 * or actions go to the parent fragment if it implements the selection callback; otherwise an
 * action opens the add-card web page.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list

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
import ltd.abtech.plombir.dto.CreditCard
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.Args
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment
import tv.privara.aca.app.mobile.ui.showFragment
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder

class CreditCardListFragment : BaseListFragment<CardListItem>(), HasSupportFragmentInjector {
    /**
     * A parent implementing this decides on chosen cards and is asked to retry when an action
     * button is pressed.
     */
    interface CreditCardSelectionCallback : BaseListFragment.ItemFilter<CreditCard>, BaseListFragment.Retryable

    @Inject lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var creditCardListPresenter: CreditCardListPresenter

    override fun createAdapter(): ListAdapter<CardListItem, out RecyclerView.ViewHolder> =
            CreditCardListAdapter(CreditCardDiffCallback())

    override val title: String
        get() = resources.getString(R.string.credit_cards_security_message)

    override val placeholderRes: Int
        get() = R.drawable.ic_placeholder_my_cards

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        creditCardListPresenter.release(this)
    }

    override fun execute() {
        // Throws if the fragment is not attached.
        val context = context!!
        AlertDialogBuilder(context).apply {
            setTitle(R.string.remove_credit_card_header)
            setMessage(R.string.remove_credit_card_dialog_message)
            // Cancel has no listener, so it only closes the dialog; OK hands off to the confirm
            // listener.
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok, ConfirmDialogListener(this@CreditCardListFragment))
        }.show()
    }

    /**
     * For a card, the result is whatever the parent's accept returns, or false when there is no
     * such parent; an action always yields false.
     */
    fun handleItemClick(item: CardListItem): Boolean = when (item) {
        is CardListItem.CreditCardItem -> parentFragment.let { callback ->
            if (callback is CreditCardSelectionCallback) {
                callback.accept(item.viewModel)
            } else false
        }
        is CardListItem.ActionItem -> {
            val parent = parentFragment
            if (parent is CreditCardSelectionCallback) {
                parent.onRetry()
            } else {
                showFragment(AddCardWebFragment())
            }
            false
        }
    }

    /**
     * Reads the arguments stored by newInstance. A missing bundle or a value of another type
     * throws, so the fragment must be created through newInstance.
     */
    private val cardsArgs: Args.Cards
        get() = arguments?.let { bundle -> bundle.getSerializable("SERIALIZABLE_ARGS_BUNDLE_KEY") as? Args.Cards }
                ?: throw IllegalArgumentException("No args")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cardsArgs.also {
            // Arguments reach the presenter before it is handed the fragment.
            creditCardListPresenter.applyArgs(it)
        }

        creditCardListPresenter.setValue(this)
    }

    companion object {
        fun newInstance(args: Args.Cards): CreditCardListFragment = CreditCardListFragment().also { fragment ->
            val bundler = Bundle()
            bundler.putSerializable("SERIALIZABLE_ARGS_BUNDLE_KEY", args)
            fragment.arguments = bundler
        }
    }
}
