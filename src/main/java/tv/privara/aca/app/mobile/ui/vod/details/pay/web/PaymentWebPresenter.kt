/*
 * Runs the web card payment for the content held by the order controller. When the view attaches,
 * it asks the repository for a payment URL at the content's price, on the io scheduler, and
 * handles the result on the main thread. While the page is open, it is told each URL that was
 * followed. On detach it drops the pending request, then places the order if any URL carried the
 * auth marker and cancels it otherwise. Any failure logs, cancels the order and tells the view.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web

import app.api.service.VodRepository
import app.mvp.view.Presenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.controller.vod.VodOrderController

class PaymentWebPresenter(
        private val mWRequestManager: VodRepository,
        private val vodOrderUseCase: VodOrderController
) : Presenter<WebPaymentView>() {
    /**
     * Once set true it is never reset, so a later URL without the marker cannot undo
     * authorization.
     */
    private var authorized = false
    private val authMarker = "status=auth"
    private val disposables = CompositeDisposable()

    private fun onPayFailure(e: Any?) {
        Logger.logError(Logger.UI, "pay error: ", e)
        vodOrderUseCase.cancelOrder()
        mvpView?.error()
    }

    /**
     * The check is case-insensitive, so "...?STATUS=AUTH" counts. If a later URL lacks the marker,
     * authorized stays true.
     */
    fun onUrlLoaded(url: String) {
        if (!authorized) {
            authorized = url.contains(authMarker, ignoreCase = true)
        }
    }

    override fun onViewAttached() {
        // If pricingMatrix or price is null, the elvis branch fails the payment. `also` returns
        // the non-null price, so the elvis never runs after a request has started.
        vodOrderUseCase.currentContent
                .pricingMatrix
                ?.price
                ?.also {
                    disposables.add(mWRequestManager
                            .fetchWebCardPaymentUrl(it.toFloat())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PaymentUrlConsumer<Any>(this), PaymentErrorConsumer<Any>(this))
                    )
                }
                ?: onPayFailure("No price in vod")
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // clear() disposes the request but keeps the container usable, so a later attach can add
        // to it again.
        disposables.clear()
        if(authorized) vodOrderUseCase.placeOrder()
        else vodOrderUseCase.cancelOrder()
    }


    /**
     * Gives code outside the class access to the attached view and the private failure path.
     */
    companion object {
        @JvmStatic
        fun viewOf(presenter: PaymentWebPresenter) = presenter.mvpView

        @JvmStatic
        fun notifyPayFailure(presenter: PaymentWebPresenter, e: Any?) =
            presenter.onPayFailure(e)
    }
}
