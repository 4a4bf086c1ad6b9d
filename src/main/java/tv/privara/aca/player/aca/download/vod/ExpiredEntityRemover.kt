/*
 * Runs as an RxJava Consumer of provider lists and walks every stored VOD download, calling the
 * controller's deleteDownload for each one that qualifies. The providers argument itself is never
 * read; provider data comes from the controller's VOD services instead.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.Consumer
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.common.Logger

// Deletes downloads that have expired or whose provider subscription is gone.
internal class ExpiredEntityRemover(private val controller: VodDownloadController) :
        Consumer<List<VodProvider>> {

    override
    fun accept(providers: List<VodProvider>) {
        controller
                .vodDownloadDB
                .vodDownloadDao
                .loadAll()
                .forEach { entity ->
                    val hasConnection = controller.networkController.isConnected
                    // Connectivity and the clock are read again for each entity, so a long list
                    // can see them change partway through the loop.
                    val currentTimeMillis = System.currentTimeMillis()
                    // Compares against the current time in milliseconds, so an entry whose access
                    // date equals now is removed too.
                    if (entity.lastOfflineAccessDate <= currentTimeMillis) {
                        Logger.logDebug(Logger.CONTROLLER, "Entity removed(timeLeft): $entity")
                        controller.deleteDownload(
                                entity.originalUrl,
                                entity.id,
                                entity.subId
                        )
                    }
                    // This check runs whether or not the entity was just deleted for expiry.
                    // Without a connection, subscription state is not checked at all.
                    if (hasConnection) {
                        val provider = controller
                                .vodServices
                                .getProviderByKey(entity.vodProviderKey)
                        // Only providers that allow manual subscription are checked. Downloads
                        // from any other provider are kept here whatever their subscription state.
                        if (provider.canManualSubscribed()
                                && !provider.isSubscribed
                        ) {
                            Logger.logDebug(
                                    Logger.CONTROLLER,
                                    "Entity removed(not subscribed): $entity"
                            )
                            controller
                                    .deleteDownload(
                                            entity.originalUrl,
                                            entity.id,
                                            entity.subId
                                    )
                        }
                    }
                }
    }
}
