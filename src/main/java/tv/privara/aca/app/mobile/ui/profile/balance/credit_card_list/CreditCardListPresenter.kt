/*
 * Loads the user's saved credit cards for a list view, tracks which card is selected, and deletes
 * the selected card on request. onValueSet waits six seconds, fetches the cards off the main
 * thread, and gives the view the cards followed by one action row. Row clicks go through
 * handleSelection. setSelected keeps the card's own selected flag, selectedCard and the view's
 * interactive state in step. applyArgs must run before a load for its action row and selection
 * setting to take effect, and release detaches the view and cancels pending requests.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list

import app.api.service.VodRepository
import app.util.ObservableProperty
import com.dramevan.NBNTV.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import ltd.abtech.plombir.api.MWResponse
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.toExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.Args
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.ValueBinder
import tv.privara.aca.common.Logger

class CreditCardListPresenter
constructor(
        private val mwRequestManager: VodRepository,
        private val networkController: NetworkMonitor
) : ValueBinder<CreditCardListFragment>() {
    // The one card currently marked selected, or null; compared by identity in handleSelection.
    private var selectedCard : CardListItem.CreditCardItem? = null
    // Chooses which action row actionItem builds; OTHER unless applyArgs sets it.
    private var actionButton : Args.ActionButton = Args.ActionButton.OTHER
    // True only for Args.Cards.Dialog; it changes whether a failed load leaves the loading state
    // on.
    private var dialog = false

    // Holds every in-flight request so release can cancel them together.
    private var disposables = CompositeDisposable()

    fun applyArgs(args: Args.Cards) {
        actionButton = args.actionButton
        allowSelection = args.enabled
        dialog = (args is Args.Cards.Dialog)
    }

    fun release(view: CreditCardListFragment) {
        // The view is detached first, so the view calls made through value?. during the
        // deselection below are skipped.
        super.setValue(null)
        setSelected(null)
        // clear, unlike dispose, cancels the requests but leaves the container usable for a later
        // load.
        disposables.clear()
    }

    override fun onValueSet() {
        Logger.logDebug(Logger.CONTROLLER, "Updating credit card list")

        var isEmpty = false
        // the list is requested after a fixed delay
        disposables.add(Single
                .timer(6, timeUnit, Schedulers.single())
                .flatMap { mwRequestManager.getCreditCards() }
                .subscribeOn(Schedulers.single())
                .flatMap {
                    // A Success becomes the card rows plus the action row, and an Error is turned
                    // into a failed Single so both paths end in the subscriber's error branch.
                    when (it) {
                        is MWResponse.Success -> {
                            val creditCards = mutableListOf<CardListItem>()

                            isEmpty = it.data.cards.isEmpty()

                            Logger.logDebug(Logger.CONTROLLER, isEmpty, "credit cards list is empty")
                            Logger.logDebug(Logger.CONTROLLER, !isEmpty, "credit cards received: ${it.data.cards.size} ")

                            // Each card row gets handleSelection as its click callback, so clicks
                            // come back to this presenter.
                            creditCards.addAll(it.data.cards.map { CardListItem.CreditCardItem(it, ::handleSelection) })
                            // The action row is always added last, after any cards.
                            addItem(actionItem, creditCards)

                            return@flatMap Single.just<List<CardListItem>>(creditCards)
                        }

                        is MWResponse.Error -> {
                            isEmpty = true
                            Logger.logError(Logger.CONTROLLER, "The request failed, MWError ${it.errorCode}, ${it.serverErrorMessage}")
                            // The server's error code and message travel with the exception to
                            // handleRequestError.
                            val error = ExceptionWithErrorCode(it.errorCode)
                            error.setExplicitMessage(it.serverErrorMessage)
                            return@flatMap Single.error<List<CardListItem>>(error)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { value?.setLoading(true) }
                .subscribe({ data ->
                    if (allowSelection) {
                        // With selection allowed the first item, a card when there is one, is
                        // selected once loading finishes; without cards it is the action item.
                        data.firstOrNull()?.run(::handleSelection)
                    }
                    // Items are set after the automatic selection above.
                    value?.setItems(data)
                    // The items have come, so the list shows, with only the add row when there is
                    // no card.
                    value?.setLoading(false)
                    value?.setEmpty(false)
                }, {
                    value?.setItems(listOf(actionItem))
                    // After a failure the action row still shows. Outside a dialog the loading
                    // state stays on, for example dialog = false gives setLoading(true), while a
                    // dialog turns it off.
                    value?.setLoading(!dialog)
                    value?.setEmpty(false)
                    Logger.logError(Logger.CONTROLLER, "The request failed, can't get credit cards", it)
                    handleRequestError(it)
                }))
    }

    // Clears the selection before the request starts, so a second call during the request finds no
    // card and only logs.
    fun removeSelected() {
        val item = selectedCard
        setSelected(null)

        item?.run {
            disposables.addAll(mwRequestManager.removeLink(card.cardId)
                    .subscribeOn(Schedulers.single())
                    .flatMap {
                        when (it) {
                            is MWResponse.Success -> return@flatMap Single.just<MWResponse<*>>(it)
                            is MWResponse.Error -> return@flatMap Single.error<MWResponse<*>>(ExceptionWithErrorCode(it.errorCode))
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { value?.setLoading(true) }
                    .subscribe({
                        // On success the list reloads through the same path, including the
                        // six-second wait.
                        onValueSet()
                    }, {
                        Logger.logError(Logger.CONTROLLER, "The request failed, can't credit card", it)
                        value?.setEmpty(false)
                        handleRequestError(it)
                    }))
        } ?: Logger.logError(Logger.CONTROLLER, "Can't remove selected credit card, the item is null")
    }

    private fun handleRequestError(error: Throwable) {
        if (error is IOException) {
            // Network failures carry Int.MIN_VALUE as their code plus the current connection
            // state, so the view can tell offline from other I/O errors.
            val exception = ExceptionWithErrorCode(error, Int.MIN_VALUE, networkController.isConnected)
            value?.handleErrorOrShow(exception)
        } else {
            value?.handleErrorOrShow(error.toExceptionWithErrorCode())
        }
    }

    private fun handleSelection(item: CardListItem) {
        Logger.logDebug(Logger.CONTROLLER, "Selected AutoPaymentViewModel $item")

        when (item) {
            is CardListItem.CreditCardItem -> {
                // Tapping the already selected card asks the view to handle it. The card is
                // deselected only when the view returns false, and with no view attached the
                // selection stays.
                if (selectedCard === item) {
                    if (value?.handleItemClick(item) == false) {
                        setSelected(null)
                    }
                } else {
                    setSelected(item)
                }
            }
            is CardListItem.ActionItem -> {
                // Action rows are never selected; they go straight to the view.
                value?.run { handleItemClick(item) }
            }
        }
    }

    private fun addItem(item: CardListItem, list: MutableList<CardListItem>) {
        list.add(item)
    }

    // Its block passes each value to the view's setInteractive, so interactivity follows whether a
    // card is selected.
    private var hasSelected by ObservableProperty(false) {
        value?.setInteractive(it)
    }

    // Set from args.enabled. When false, no row is picked automatically after loading.
    private var allowSelection = true

    private fun setSelected(item: CardListItem?) {
        val selectedItem = selectedCard

        // Passing the same card again, or an action row, matches neither branch and changes
        // nothing.
        when {
            // de-selection event
            (item == null) -> {
                selectedItem?.selected?.set(false)
                selectedCard = null
                hasSelected = false
            }

            (selectedItem != item && item is CardListItem.CreditCardItem) -> {
                selectedItem?.selected?.set(false)

                val selectedCardItem = item
                selectedCardItem.selected.set(true)
                selectedCard = selectedCardItem
                hasSelected = true

                // Every new card selection is also reported to the view as a click.
                value?.run { handleItemClick(item) }
            }
        }
    }

    // A new item is built on each read. ADD gives the primary add-card row and OTHER the secondary
    // pay-with-another-card row.
    private val actionItem: CardListItem
        get() = when (actionButton) {
            Args.ActionButton.ADD -> CardListItem.ActionItem.PrimaryActionItem(R.string.add_credit_card, ::handleSelection)
            Args.ActionButton.OTHER -> CardListItem.ActionItem.SecondaryActionItem(R.string.pay_other_card, ::handleSelection)
        }

    companion object {
        /**
         * Makes the timer in onValueSet a six-second delay.
         */
        private val timeUnit = TimeUnit.SECONDS

        /**
         * Static accessor for the currently bound view, callable from Java; it is null after
         * release.
         */
        @JvmStatic fun getAttachedView(presenter: CreditCardListPresenter) = presenter.value
    }
}
