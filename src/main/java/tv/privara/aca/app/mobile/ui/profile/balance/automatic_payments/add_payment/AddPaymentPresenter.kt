/*
 * Presenter for the add-automatic-payment screen: it holds the form state (amount, next payment
 * date, billing cycle and selected card), validates it and calls VodRepository. Attaching the view
 * starts a credit card fetch. The cards field or setCards supplies the list that
 * showCardSelectDialog offers, and the chosen card is kept for submission. createViewProxy sends
 * the rebill only when the amount and the date pass validation, and routes the reply through
 * ResponseMapper to a done consumer or to AddPaymentErrorHandler. All subscriptions share one
 * CompositeDisposable, which onDestroyed clears.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import android.text.format.DateUtils

import java.util.Calendar

import app.api.service.VodRepository
import app.mvp.view.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import ltd.abtech.plombir.dto.CreditCard

import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.BillingCycle
import tv.privara.aca.common.Logger

class AddPaymentPresenter(private val mwRequestManager: VodRepository,
                          internal val networkController: NetworkMonitor) : Presenter<AddPaymentView>() {

    /**
     * Snapshot taken when the presenter is created; dates are compared against it, not against the
     * clock at validation time.
     */
    private val today: Calendar = Calendar.getInstance()
    private var nextDate: Calendar? = null
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Raw text from the amount field; it stays empty until updateAmount is called, and empty text
     * fails validation.
     */
    private var amount: String = ""

    /**
     * Set when the user picks a card in the dialog or through setSelectedCard; createViewProxy
     * reads it, so a card must be chosen before submitting.
     */
    private lateinit var selectedCard: CreditCard
    internal var cards: List<CreditCard>? = null
    var billingCycle: BillingCycle = BillingCycle.ONE_WEEK

    init {
        today.timeInMillis = System.currentTimeMillis()
    }

    /**
     * Accepts only whole numbers of at least MIN_AMOUNT: "45" passes and "29" fails, while "30.5"
     * and "" fail because toIntOrNull returns null.
     */
    private fun isAmountValid(value: String): Boolean {
        val amount = value.toIntOrNull()
        return amount?.let { it >= MIN_AMOUNT }
                ?: false.also { Logger.logWarn(Logger.CONTROLLER, "Amount is not valid") }
    }

    /**
     * A null date fails. Otherwise the date must be after the snapshot and not on the current
     * calendar day. DateSetListener keeps the current time of day, so picking today fails through
     * isToday, while picking tomorrow passes.
     */
    private fun isNextDateValid(nextDate: Calendar?): Boolean {
        return nextDate?.let {
            val nextDateMillis = it.timeInMillis
            nextDateMillis > today.timeInMillis && !DateUtils.isToday(nextDateMillis)
        } ?: false.also { Logger.logWarn(Logger.CONTROLLER, "Next date is not valid") }
    }

    fun updateNextDate(nextDate: Calendar): Boolean {
        // The date is stored even when it is invalid, so isFormValid always checks the latest
        // choice.
        this.nextDate = nextDate
        return isNextDateValid(nextDate)
    }

    fun updateAmount(amount: String): Boolean {
        this.amount = amount
        return isAmountValid(amount)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        Logger.logDebug(Logger.CONTROLLER, "view attached")
        // The fetch runs on the single scheduler and delivers on the main thread; the progress
        // consumer runs on subscription.
        disposables.add(mwRequestManager.getCreditCards()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(AddPaymentProgressConsumer<Any>(this))
                .subscribe(CreditCardsResponseHandler<Any>(this), CardsErrorHandler(this)))
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // Clearing disposes any request still running, so no handler reaches the view after
        // destruction.
        disposables.clear()
        Logger.logDebug(Logger.CONTROLLER, "view detached")
    }

    fun createViewProxy() {
        val isFormValid = isFormValid()
        Logger.logError(Logger.CONTROLLER, isFormValid, "Autopayment fields are not valid")
        if (isFormValid) {
            disposables.add(mwRequestManager
                    .addRebill(selectedCard.cardId, amount.toDouble(), billingCycle.seconds, nextDate!!.timeInMillis)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(AddPaymentLoadingConsumer<Any>(this))
                    .flatMap(ResponseMapper)
                    .subscribe(AddPaymentDoneConsumer<Any>(this), AddPaymentErrorHandler(this)))
        }
    }

    fun isFormValid(): Boolean = isAmountValid(amount) && isNextDateValid(nextDate)

    fun showCardSelectDialog() {
        // Nothing happens until a cards list has been set.
        val cards = cards ?: return
        if (cards.isEmpty()) {
            Logger.logWarn(Logger.CONTROLLER, "Can't show credit card select dialog, list of cards is empty")
            return
        }
        // The callback shows the chosen card and keeps it for the next submission.
        mvpView?.showCards(cards) {
            mvpView?.showCard(it)
            selectedCard = it
        }
    }

    companion object {
        // Smallest amount accepted for an automatic payment
        private const val MIN_AMOUNT = 30

        /**
         * Static accessors that give the handler classes access to the presenter's state.
         */
        @JvmStatic fun getView(presenter: AddPaymentPresenter): AddPaymentView? = presenter.mvpView
        @JvmStatic fun setCards(presenter: AddPaymentPresenter, cards: List<CreditCard>) { presenter.cards = cards }
        @JvmStatic fun setSelectedCard(presenter: AddPaymentPresenter, card: CreditCard) { presenter.selectedCard = card }
    }

}
