/*
 * Builds the VOD ordering pieces: the order use case, the precheck controller and the order
 * controller. The controller receives the use case and the precheck controller as arguments
 * together with the caches and the tracker.
 */
package tv.privara.aca.domain.controller.vod

import app.api.service.VodRepository
import io.reactivex.Single
import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.domain.ordervod.Version
import ltd.abtech.plombir.domain.ordervod.VersionedOrderVodUseCase
import ltd.abtech.plombir.domain.ordervod.VodContent
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.data.purchases.VodShortItemCache
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.channels.MemberCache
import tv.privara.aca.domain.channels.RecommendationTracker
import tv.privara.aca.domain.controller.AdultContentGuard
import tv.privara.aca.domain.controller.playback.HouseholdController

class VodOrderFactory {
    /**
     * The use case is fixed to Version.Ver2 and resolves playback URLs lazily through a lambda
     * that looks up the provider for the content's item and wraps VodUrlEmitter in a Single.
     */
    fun createOrderUseCase(
        mwApiService: MWApiService,
        vodServices: VodProvidersCache,
    ) = VersionedOrderVodUseCase(mwApiService, Version.Ver2) { content: VodContent<VODItemModel, Episode> ->
        vodServices.getProviderFor(content.vodItem)?.let {
            // When no provider is found, a Single with a constant string is returned in place of
            // an error.
            Single.create(VodUrlEmitter(it, content))
        } ?: Single.just("")
    }

    fun createPrecheckController(
        authController: HouseholdController,
        vodServices: VodProvidersCache,
        prContentCheckerController: AdultContentGuard,
    ) = VodOrderPrecheckControlller(authController, vodServices, prContentCheckerController)

    /**
     * Parameters are reordered for the constructor, which takes the use case before the member
     * cache.
     */
    fun createVodOrderController(
        vodOrderPrecheckControlller: VodOrderPrecheckControlller,
        mwRequestManager: VodRepository,
        membersCache: MemberCache,
        orderVodUseCase: VersionedOrderVodUseCase<VODItemModel, Episode>,
        orderedVodCache: VodShortItemCache,
        recommendationTracker: RecommendationTracker
    ) = VodOrderController(
        vodOrderPrecheckControlller,
        mwRequestManager,
        orderVodUseCase,
        membersCache,
        orderedVodCache,
        recommendationTracker
    )
}
