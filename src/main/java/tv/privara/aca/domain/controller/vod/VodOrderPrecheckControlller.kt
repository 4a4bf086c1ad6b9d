/*
 * Decides whether a VOD item can play now, needs a purchase step, or must be dropped, and reports
 * exactly one Result per check. precheckContent tests for a household first. Bought items then go
 * through the adult content guard. Unbought items hand the rent or subscription flow to
 * externalCallback. externalCallback has to be assigned before any check reaches it.
 * precheckFlowable wraps the same callback as a single-item Flowable.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.controller.AdultContentGuard
import tv.privara.aca.domain.controller.playback.HouseholdController

class VodOrderPrecheckControlller(
    private val authController: HouseholdController,
    private val vodServices: VodProvidersCache,
    private val prContentCheckerController: AdultContentGuard
){
    /**
     * Lateinit, so a check that reaches a callback before this is assigned throws
     * UninitializedPropertyAccessException; bought items never touch it.
     */
    lateinit var externalCallback: ExternalCallback

    private fun resolveProvider(vodItem: VODItemModel): VodProvider? {
        return vodServices.getProviderFor(vodItem)
    }

    /**
     * Emits the one Result and then completes; BUFFER holds it until the subscriber requests it,
     * and downstream work runs on the io scheduler.
     */
    fun precheckFlowable(vodItem: VODItemModel): Flowable<Result> =
        Flowable.create<Result>({ emitter ->
                            precheckContent(vodItem) {
                                emitter.onNext(it)
                                emitter.onComplete()
                            }

                        }, BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.io())

    fun precheckContent(vodItem: VODItemModel, callback: (Result) -> Unit) {
        if (!authController.hasHousehold()){
            externalCallback.onAuthRequired()
            callback(Result.Canceled)
            return
        }

        if (vodItem.isBought){
            // Bought items only have to pass the adult content check
            prContentCheckerController.enterWithCallbacks(vodItem.isAdult,
                        { callback(Result.Ready)},
                        { callback(Result.Canceled) })
        } else{

            when (vodItem.purchaseType){
                VODItemModel.PurchaseType.RENT ->{
                    externalCallback.onRentRequired(vodItem)
                    // Waiting means the rent flow goes on through externalCallback rather than
                    // ending here.
                    callback(Result.Waiting)
                }

                // Unlike rent, a subscription ends the check as Canceled whether or not a provider
                // was found; only a resolved provider is passed to onSubscriptionRequired.
                VODItemModel.PurchaseType.SUBSCRIPTION ->{
                    val provider = resolveProvider(vodItem)
                    if(provider != null){
                        externalCallback.onSubscriptionRequired(provider)
                        callback(Result.Canceled)
                    }else{
                        callback(Result.Canceled)
                    }
                }

                else -> callback(Result.Canceled)
            }
        }
    }


    interface ExternalCallback {
        fun onAuthRequired()
        fun onRentRequired(vodItem: VODItemModel)
        fun onSubscriptionRequired(vodService: VodProvider)
    }


    /**
     * Ready lets playback proceed, Waiting defers to an external purchase step, and Canceled stops
     * the order.
     */
    enum class Result{
        Ready,Canceled,Waiting
    }

}
