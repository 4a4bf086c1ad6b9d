/*
 * A presenter that drives an AutoPaymentListFragment through ValueBinder. Binding a view calls
 * onValueSet, which loads the rebill list on the io scheduler, maps it, and delivers it on the
 * main thread to the list consumers. The presenter tracks at most one selected AutoPaymentItem,
 * and assigning hasSelectedAutoPayment passes that state on to setInteractive. The add-card action
 * starts a credit-card check, and removal uses the selected item's taskId. Every request is added
 * to one CompositeDisposable, which detachView clears.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import app.api.service.VodRepository
import app.util.ObservableProperty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import kotlin.jvm.internal.Ref
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentViewModel.ActionViewModel
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentViewModel.AutoPaymentItem
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.ValueBinder
import tv.privara.aca.app.mobile.ui.toExceptionWithErrorCode
import tv.privara.aca.common.Logger

class AutoPaymentsPresenter(
    private val mwRequestManager: VodRepository,
    private val networkController: NetworkMonitor
) : ValueBinder<AutoPaymentListFragment>() {

    /**
     * This is null while no fragment is bound, which is why every view call is null-safe.
     */
    val view: AutoPaymentListFragment?
        get() = value

    private var selectedItem: AutoPaymentItem? = null
    private var disposables = CompositeDisposable()
    /**
     * Each assignment passes the new value to the view's setInteractive, if a view is bound.
     */
    private var hasSelectedAutoPayment by ObservableProperty(false) {
        view?.setInteractive(it)
    }

    /**
     * An IOException is wrapped with code Int.MIN_VALUE and the current connectivity state. Any
     * other throwable is converted by toExceptionWithErrorCode.
     */
    fun handleError(throwable: Throwable) {
        if (throwable is IOException) {
            val error = ExceptionWithErrorCode(
                throwable, Int.MIN_VALUE, networkController.isConnected
            )
            view?.handleErrorOrShow(error)
        } else {
            view?.handleErrorOrShow(throwable.toExceptionWithErrorCode())
        }
    }

    fun select(autoPaymentItem: AutoPaymentViewModel) {
        Logger.logDebug(Logger.CONTROLLER, "Selected AutoPaymentViewModel $autoPaymentItem")
        when (autoPaymentItem) {
            is AutoPaymentItem -> {
                var newSelectedAutoPaymentItem: AutoPaymentViewModel? = autoPaymentItem

                // if item model already selected
                if (selectedItem == autoPaymentItem) {
                    // handle cancel
                    if (view?.selectItem(autoPaymentItem) == false) {
                        newSelectedAutoPaymentItem = null
                    } else {
                        if (selectedItem == autoPaymentItem) {
                            view?.selectItem(autoPaymentItem)
                        }

                        // do not process handle select repeatedly
                        return
                    }
                }

                // The value here is either a newly tapped item or null after a cancel.
                updateSelection(newSelectedAutoPaymentItem)
            }
            is ActionViewModel.AddCardAction -> {
                checkHasAvailableCreditCards(autoPaymentItem)
            }
        }
    }

    /**
     * Passing null clears the selection. Passing a different AutoPaymentItem moves the selection,
     * and passing the item already selected changes nothing. For example, with A selected,
     * selecting B sets A false, sets B true, stores B, sets hasSelectedAutoPayment to true and
     * calls view.selectItem(B).
     */
    private fun updateSelection(autoPaymentItem: AutoPaymentViewModel?) {
        val oldSelectedItem = selectedItem

        if (autoPaymentItem == null) {
            oldSelectedItem?.selected?.set(false)
            selectedItem = null
            hasSelectedAutoPayment = false
        } else if (oldSelectedItem != autoPaymentItem && autoPaymentItem is AutoPaymentItem) {
            oldSelectedItem?.selected?.set(false)
            autoPaymentItem.selected.set(true)
            selectedItem = autoPaymentItem
            hasSelectedAutoPayment = true
            view?.selectItem(autoPaymentItem)
        }
    }

    private fun getSelectedItem(): AutoPaymentItem? {
        return selectedItem
    }

    private fun checkHasAvailableCreditCards(addCardAction: ActionViewModel.AddCardAction) {
        Logger.logInfo(Logger.CONTROLLER, "checking is has available credit cards...")

        // The button is marked selected before the request starts. The action is passed to both
        // consumers along with the result.
        addCardAction.button.selected.set(true)
        disposables.add(mwRequestManager.getCreditCards()
            .subscribeOn(Schedulers.io())
            .flatMap(CreditCardAvailabilityMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CreditCardAvailabilityConsumer(this, addCardAction),
                CreditCardErrorConsumer(this, addCardAction)
            )
        )
    }

    fun detachView(view: AutoPaymentListFragment) {
        clearValue(view)
        // A detached view leaves no auto payment selected.
        updateSelection(null)
        // clear disposes pending requests so their consumers do not run after detach. It also
        // leaves the container usable for the next binding.
        disposables.clear()
    }

    override fun onValueSet() {
        Logger.logDebug(Logger.CONTROLLER, "Updating auto payment list")
        // One mutable flag is shared by the mapper and the consumer of the same load, so a value
        // set by one is seen by the other. Each load starts with the flag false.
        val hasCheckpointedStateRef = Ref.BooleanRef()
        hasCheckpointedStateRef.element = false

        disposables.add(mwRequestManager.getRebill()
            .subscribeOn(Schedulers.io())
            .flatMap(AutoPaymentListMapper(this, hasCheckpointedStateRef))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(BalanceLoadingStartConsumer<Any>(this))
            .subscribe(
                AutoPaymentListConsumer(this, hasCheckpointedStateRef),
                AutoPaymentListErrorConsumer(this)
            )
        )
    }

    fun removeSelectedAutoPayment() {
        val autoPaymentItem = getSelectedItem()
        // The selection is cleared before validation, so the item is deselected even when no
        // removal request is sent.
        updateSelection(null)

        if (autoPaymentItem == null) {
            Logger.logError(Logger.CONTROLLER, "Can't remove auto payment selected item, selected item is null")
            return
        }
        val taskId = autoPaymentItem.autoPayment.taskId
        // The taskId identifies the rebill on the server. If it is null or empty, the request is
        // skipped.
        if (taskId.isNullOrEmpty()) {
            Logger.logError(Logger.CONTROLLER, "Can't execute auto payment remove request, taskId is null or empty")
            return
        }
        disposables.add(mwRequestManager.removeRebill(taskId)
            .subscribeOn(Schedulers.io())
            .flatMap(RemoveAutoPaymentMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(BalanceLoadingConsumer<Any>(this))
            .subscribe(BalanceResponseConsumer<Any>(this), RemoveAutoPaymentErrorConsumer(this))
        )
    }
}
