/*
 * Picks one order implementation by version when constructed and forwards every call to it
 * unchanged. Ver1 maps to OrderVodUseCaseVer1 and Ver2 to OrderVodUseCase, both built with the
 * same API service and playback URL provider.
 */
package ltd.abtech.plombir.domain.ordervod

import io.reactivex.Single
import ltd.abtech.plombir.api.MWApiService
import ltd.abtech.plombir.dto.VodTicket

class VersionedOrderVodUseCase<V: PlaybackItem, E: PlaybackItem>(
    private val mwApiService: MWApiService,
    version: Version,
    private val playbackUrlProvider: (VodContent<V, E>) -> Single<String>
) : VodOrderService<V, E> {
    private companion object {
        fun<V: PlaybackItem, E: PlaybackItem> create(mwApiService: MWApiService, version: Version, playbackUrlProvider: (VodContent<V, E>) -> Single<String>): VodOrderService<V, E> {
            // This when has no else branch, so it must cover every Version; a new version will not
            // compile until it is mapped here.
            return when (version) {
                Version.Ver1 -> OrderVodUseCaseVer1(mwApiService, playbackUrlProvider)
                Version.Ver2 -> OrderVodUseCase(mwApiService, playbackUrlProvider)
            }
        }
    }
    /**
     * Chosen once, because version is only a constructor parameter and is not kept.
     */
    private val useCase = create(mwApiService, version, playbackUrlProvider)

    override fun fetch(content: VodContent<V, E>): Single<OrderVodResult<V, E>> =
        useCase.fetch(content)

    override fun fetchForTicket(content: VodContent<V, E>, oldTicket: VodTicket): Single<OrderVodResult<V, E>> =
        useCase.fetchForTicket(content, oldTicket)

    override fun fetchWithOptions(content: VodContent<V, E>, orderInfo: OrderInfo): Single<OrderVodResult<V, E>> =
        useCase.fetchWithOptions(content, orderInfo)
}
