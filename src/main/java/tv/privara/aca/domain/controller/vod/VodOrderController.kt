/*
 * Drives ordering of video-on-demand items and turns use-case calls into Flowables of Result
 * states. orderVod starts a flow: trailers go straight to buildOrderFlow, while other items first
 * pass a precheck whose output PrecheckResultMapper turns into the next flow. placeOrder,
 * cancelOrder, commitOrder and cancelCommit resume entries in two ContinuationRegistry instances
 * keyed by item id, and each one passes the Flowable to continue with. These calls read
 * currentContent and do nothing until it holds an item. resultPublisher is the shared stream that
 * resultsFor filters per item.
 */
package tv.privara.aca.domain.controller.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import ltd.abtech.plombir.domain.ordervod.OrderVodResult
import ltd.abtech.plombir.domain.ordervod.VersionedOrderVodUseCase
import ltd.abtech.plombir.domain.ordervod.VodContent
import ltd.abtech.plombir.dto.TicketState
import ltd.abtech.plombir.dto.VodTicket
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.PricingMatrix
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.domain.channels.MemberCache
import tv.privara.aca.domain.channels.RecommendationTracker
import tv.privara.aca.domain.data.purchases.VodShortItemCache
import tv.privara.aca.domain.controller.ContinuationRegistry
import io.reactivex.schedulers.Schedulers

class VodOrderController(
    private val vodOrderPrecheckControlller: VodOrderPrecheckControlller,
    private val mwRequestManager: VodRepository,
    private val orderVodUseCase: VersionedOrderVodUseCase<VODItemModel, Episode>,
    membersCache: MemberCache,
    internal val orderedVodCache: VodShortItemCache,
    internal val recommendationTracker: RecommendationTracker,
) {
    /**
     * This lambda looks up the member again on each call, so an order uses whichever main member
     * the cache holds when the ticket options are built, not the one present at construction.
     */
    private val memberProvider = { membersCache.getMainMember() }

    /**
     * Keyed by VOD item id. placeOrder and cancelOrder resume entries here.
     */
    internal val orderActionCache = ContinuationRegistry<Long, Result, Any>()
    /**
     * Keyed the same way but resumed only by commitOrder and cancelCommit, so an order step and a
     * commit step for one item never share an entry.
     */
    internal val commitActionCache = ContinuationRegistry<Long, Result, Any>()

    /**
     * PublishProcessor keeps no history, so a subscriber only sees Results emitted after it
     * subscribes.
     */
    internal val resultPublisher = PublishProcessor.create<Result>()

    /**
     * Read by placeOrder, commitOrder and the unbought branch of buildOrderFlow. Its setter is
     * private to this class.
     */
    var currentContent: VodOrderParams = VodOrderParams()
        private set

    /**
     * Filters the shared resultPublisher stream with a StateMatchPredicate built from this item
     * and episode. The default episode of null is the movie-level case.
     */
    fun resultsFor(vodItem: VODItemModel, episode: Episode? = null): Flowable<Result> {
        return resultPublisher
            .filter(StateMatchPredicate(this, vodItem, episode))
    }

    /**
     * With trailer = true the precheck is skipped. Otherwise the precheck Flowable, mapped by
     * PrecheckResultMapper, decides what follows.
     */
    fun orderVod(vodItem: VODItemModel, trailer: Boolean, episode: Episode?): Flowable<Result> {
        val actionObservable = when (trailer) {
            true -> buildOrderFlow(
                vodItem = vodItem,
                trailer = trailer,
                episode = episode,
                matrix = null
            )
            false -> {
                vodOrderPrecheckControlller.precheckFlowable(vodItem)
                    .flatMap(
                        PrecheckResultMapper(
                            this,
                            vodItem,
                            trailer,
                            episode
                        )
                    )
            }
        }
        // onErrorReturn turns a failure anywhere upstream into one final Result from
        // OrderErrorHandler, emitted instead of onError, and then the Flowable completes.
        return actionObservable
            .doOnNext(ResultConsumer(this))
            .onErrorReturn(
                OrderErrorHandler(
                    this,
                    vodItem,
                    episode,
                    trailer
                )
            )
    }

    /**
     * If currentContent holds an item, this resumes that item's order entry with a single
     * Cancelled Result whose Content has no episode and no ticket.
     */
    fun cancelOrder() {
        if(currentContent.hasVodItem()) {
            // The !! assumes that hasVodItem() implies vodItem is non-null.
            val vodItem = currentContent.vodItem!!
            orderActionCache.resume(vodItem.id) {
                Flowable.just<Result>(Result.Cancelled(Content(vodItem = vodItem, episode = null, trailer = false, vodTicket = null)))
            }
        }
    }

    /**
     * Works like cancelOrder but resumes the commit entry, and leaves any order entry untouched.
     */
    fun cancelCommit() {
        if(currentContent.hasVodItem()) {
            val vodItem = currentContent.vodItem!!
            commitActionCache.resume(vodItem.id) {
                Flowable.just<Result>(Result.Cancelled(Content(vodItem = vodItem, episode = null, trailer = false, vodTicket = null)))
            }
        }
    }

    /**
     * Resumes the order entry for the current item with buildOrderFlow, using no episode and the
     * stored pricing matrix. Unbought items therefore reach the fetchWithOptions branch.
     * Subscription and emission both run on the io scheduler.
     */
    fun placeOrder() {
        if(currentContent.hasVodItem()) {
            val vodItem = currentContent.vodItem!!
            // Precondition: pricingMatrix must be set along with the item, or this !! throws
            // NullPointerException before anything is resumed.
            val priceMatrix = currentContent.pricingMatrix!!
            orderActionCache.resume(vodItem.id) {
                buildOrderFlow(
                    vodItem = vodItem,
                    trailer = false,
                    episode = null,
                    matrix = priceMatrix
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            }
        }
    }

    /**
     * The ticket is read inside the resume lambda, so its value is whatever currentContent holds
     * when that lambda runs. Example: with no ticket the result is Success with vodTicket = null.
     */
    fun commitOrder() {
        if(currentContent.hasVodItem()) {
            val vodItem = currentContent.vodItem!!
            commitActionCache.resume(vodItem.id) {
                // only a ticket waiting for credit confirmation is committed, anything else succeeds as is
                currentContent.ticket?.let {
                    if(it.state is TicketState.WaitForCreditConfirm) {
                        // The Single is mapped by OrderOutcomeMapper and then turned into a
                        // Flowable so this branch has the same type as the just() branches. It
                        // subscribes on io.
                        orderVodUseCase.fetchForTicket(
                            VodContent(vodItem = vodItem, episodeItem = null, trailer = false),
                            it
                        )
                            .map(OrderOutcomeMapper(this, vodItem))
                            .toFlowable()
                            .subscribeOn(Schedulers.io())
                    } else {
                        Flowable.just<Result>(Result.Success(Content(vodItem = vodItem, episode = null, trailer = false, vodTicket = it)))
                    }
                } ?: Flowable.just<Result>(Result.Success(Content(vodItem = vodItem, episode = null, trailer = false, vodTicket = null)))
            }
        }
    }

    /**
     * Returns the processor itself, not a filtered or read-only view, so callers can also push
     * Results into it.
     */
    fun results(): PublishProcessor<Result> {
        return resultPublisher
    }

    /**
     * Builds the Flowable used for both first and resumed orders: one Loading Result, followed by
     * the fetch outcome expanded by PurchaseStateMapper.
     */
    internal fun buildOrderFlow(
        vodItem: VODItemModel,
        trailer: Boolean,
        episode: Episode?,
        matrix: PricingMatrix?
    ) : Flowable<Result> {
        // This Content always has trailer = false and no ticket, whatever the arguments are.
        val loadingResult = Flowable.just<Result>(
            Result.Loading(
                Content(
                    vodItem = vodItem,
                    episode = episode,
                    trailer = false,
                    vodTicket = null
                )
            )
        )

        // Branch order matters: an episode wins over the trailer flag, and the trailer flag wins
        // over isBought. Example: trailer = true with an episode set fetches the episode with
        // trailer = false and maps it through OrderResultMapper.
        val processingFlow: Single<Result> = when{
            // episodes
            episode != null -> {
                orderVodUseCase.fetch(
                    VodContent(
                        vodItem = vodItem,
                        episodeItem = episode,
                        trailer = false
                    )
                ).map(OrderResultMapper(this, vodItem, episode))
            }
            trailer -> {
                orderVodUseCase.fetch(
                    VodContent(
                        vodItem = vodItem,
                        episodeItem = null,
                        trailer = true
                    )
                ).map(TrailerResultMapper(this, vodItem))
            }
            // purchased movie
            vodItem.isBought -> {
                orderVodUseCase.fetch(
                    VodContent(
                        vodItem = vodItem,
                        episodeItem = null,
                        trailer = false
                    )
                ).map(OrderResultMapper2(this, vodItem))
            }
            // not bought yet
            else -> {
                // Ticket options come from currentContent, not from vodItem, together with the
                // main member id read at this point.
                val ticketPrams = currentContent.toOrder(
                    memberProvider().id
                )
                orderVodUseCase.fetchWithOptions(
                    VodContent(
                        vodItem = vodItem,
                        episodeItem = null,
                        trailer = false
                    ),
                    ticketPrams
                )
                    .map(OrderResultMapper2(this, vodItem))
            }
        }

        // concat subscribes to the fetch only after Loading has completed, so Loading always comes
        // first. A fetch error reaches the caller's error handling.
        return Flowable.concat<Result>(
            loadingResult,
            processingFlow.toFlowable()
                .flatMap(PurchaseStateMapper(this, vodItem))
        )
    }

    /**
     * The error code and server message become the exception through
     * ExceptionWithErrorCode.forCodeWithDetails. The Content passes through unchanged, so the
     * error stays tied to its item.
     */
    internal fun toErrorResult(
        content: Content,
        result: OrderVodResult.Error<*, *>
    ): Result.Error {
        val error = result.error
        val details = ExceptionWithErrorCode.forCodeWithDetails(
            error.errorCode,
            error.serverErrorMessage
        )
        return Result.Error(
            data = content,
            exception = details
        )
    }

    /**
     * Compares only the item id and the episode id, and ignores the trailer flag and the ticket. A
     * null episode matches a null argument, so a movie-level Content matches calls made with
     * episode = null.
     */
    internal fun isSameContent(
        content: Content,
        vodItem: VODItemModel,
        episode: Episode?
    ): Boolean {
        return content.vodItem.id == vodItem.id &&
                content.episode?.id == episode?.id
    }

    /**
     * This is the payload of every Result. Data-class equality compares all four fields, which is
     * stricter than isSameContent.
     */
    data class Content(
        val vodItem: VODItemModel,
        val episode: Episode?,
        val trailer: Boolean = false,
        val vodTicket: VodTicket? = null
    )

    /**
     * Each state carries the Content it belongs to, and Error also holds the Throwable that caused
     * it.
     */
    sealed class Result {
        data class Loading(val data: Content) : Result()
        data class Success(val data: Content) : Result()
        data class Cancelled(val data: Content) : Result()
        data class Continuation(val data: Content) : Result()
        data class Error(val data: Content, val exception: Throwable) : Result()
    }
}
