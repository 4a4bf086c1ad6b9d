/*
 * Manages downloads of VOD items and episodes on top of StreamDownloadController. Each download is
 * keyed by the item id and an episode id, which is 0 when there is no episode. A VOD row links
 * that key to the source URL, which the stream rows use as originalUrl. startDownload runs the
 * offline, single-download and Wi-Fi checks, saves the VOD row and starts the stream service. The
 * state and listing streams join VOD rows with stream rows on that URL, and a network subscription
 * made at construction stops downloads when the connection no longer allows them.
 */
package tv.privara.aca.player.aca.download.vod

import android.content.Context
import android.widget.Toast
import androidx.room.EmptyResultSetException
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.player.aca.StringIds
import tv.privara.aca.player.aca.download.BackgroundExecutor
import tv.privara.aca.player.aca.download.db.DownloadDB
import tv.privara.aca.player.aca.download.db.StreamDownloadEntity
import tv.privara.aca.player.aca.download.db.VodDownloadEntity
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader
import tv.privara.aca.player.aca.download.stream.StreamDownloadController
import tv.privara.aca.player.aca.download.vod.cache.OfflineItem
import tv.privara.aca.player.aca.download.vod.cache.OfflineVodRepository
import tv.privara.aca.player.aca.download.vod.cache.VodGroupedOfflineModel
import tv.privara.aca.player.aca.utils.TimeUtils
import java.util.concurrent.TimeUnit

class VodDownloadController(
    private val context: Context,
    internal val streamDownloadController: StreamDownloadController,
    internal val vodDownloadDB: DownloadDB,
    internal val vodServices: VodProvidersCache,
    val settings: DownloadSettings,
    internal val networkController: NetworkMonitor
) {
    private val cache = OfflineVodRepository(context)

    /**
     * Any emission triggers a re-check of the current network state; the emitted value itself is
     * ignored.
     */
    init {
        // Stops running downloads when the network no longer allows them
        networkController.connectionChanges
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer<Any> {
                // && binds tighter than ||, so downloads stop when there is no connection at all,
                // or when wifiOnly is set and the connection is not Wi-Fi, e.g. mobile data with
                // wifiOnly true.
                if (!networkController.isConnected || settings.wifiOnly && !networkController.isWifiConnected) {
                    stopDownloads()
                }
            }, Consumer { throwable ->
                Logger.logError(Logger.CONTROLLER, "Error on reconnect", throwable)
            })
    }

    /**
     * Rentals expire at the item's endVal; any other purchase type gets now plus 30 days, that is
     * now + 2,592,000,000 ms.
     */
    private fun getExpirationTime(item: VODItemModel): Long {
        return if (item.purchaseType === VODItemModel.PurchaseType.RENT) item.endVal else System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS)
    }

    /**
     * Carries the downloader's percent over as progress and maps Stopped to PAUSED; the when has
     * no else branch, so a new downloader state type needs its own case here.
     */
    internal fun mapState(state: RxPlayerDownloader.State): State {
        return when (state.type) {
            RxPlayerDownloader.State.Type.Downloading -> State(state.percent, StateType.DOWNLOADING)
            RxPlayerDownloader.State.Type.Completed -> State(state.percent, StateType.COMPLETED)
            RxPlayerDownloader.State.Type.Error -> State(state.percent, StateType.ERROR)
            RxPlayerDownloader.State.Type.Stopped -> State(state.percent, StateType.PAUSED)
        }
    }

    /**
     * The stream row and its data are removed by originalUrl through StreamDownloadController,
     * while the VOD row and the cached offline item are removed here by URL and by id pair.
     */
    internal fun deleteDownload(originalUrl: String, vodId: Long, episodeId: Long) {
        streamDownloadController.deleteDownload(originalUrl)
        BackgroundExecutor.execute {
            vodDownloadDB.vodDownloadDao.deleteByOriginalUrl(originalUrl)
            cache.deleteVod(vodId, episodeId)
        }
    }

    /**
     * Upserts the VOD row for (item id, episode id): an existing row is updated and the method
     * returns, otherwise a new row is inserted. It blocks on the DAO, and both callers run it on
     * BackgroundExecutor or an io subscription.
     */
    private fun saveRecord(item: VODItemModel, episode: Episode?, key: String) {
        val episodeId = episode?.id ?: 0L
        val vodId = item.id
        val url = getSourceFile(item, episode)
        try {
            var entity: VodDownloadEntity? = null
            try {
                // Room's Single queries fail with EmptyResultSetException when no row matches, so
                // here that exception means that a new row is needed, not that an error occurred.
                entity = vodDownloadDB.vodDownloadDao.findSingleByKey(vodId, episodeId).blockingGet()
            } catch (e: EmptyResultSetException) { /* not stored yet, a new record is created below */
            }
            if (entity != null) {
                try {
                    vodDownloadDB.vodDownloadDao.update(vodId, episodeId, url, getExpirationTime(item), key)
                    Logger.logDebug(Logger.CONTROLLER, "Database record: item: " + item.name + ", id: " + item.id + " successfully updated")
                    return
                } catch (e: EmptyResultSetException) { /* not stored anymore, a new record is created below */
                }
            }
        } catch (t: Exception) {
            Logger.logError(Logger.CONTROLLER, t.message)
            return
        }
        val entity = VodDownloadEntity(vodId, episodeId, url, getExpirationTime(item), key, TimeUtils.now())
        Logger.logDebug(Logger.CONTROLLER, "Item: $entity created.")
        vodDownloadDB.vodDownloadDao.insert(entity)
        Logger.logDebug(Logger.CONTROLLER, "Item: $entity successfully written to the database")
    }

    /**
     * An episode, when given, takes precedence over the item; this URL is the originalUrl that
     * links VOD rows to stream rows.
     */
    private fun getSourceFile(item: VODItemModel, episode: Episode?): String {
        return if (episode != null) episode.srcAssetFile else item.srcAssetFile
    }

    private fun getItemName(item: VODItemModel, episode: Episode?): String {
        return if (episode != null) episode.name else item.name
    }

    private fun isStreamDownloading(): Boolean {
        return streamDownloadController.isDownloading
    }

    fun stopDownloads() {
        streamDownloadController.release()
    }

    /**
     * Deletes every stored download whose lastOfflineAccessDate is already past, or whose provider
     * key is set but absent from the freshly loaded provider list.
     */
    fun removeOutdatedDownloads() {
        Logger.logDebug(Logger.CONTROLLER, "Trying removeAllOutdatedDownloads")
        vodServices.providersAsync
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer { providers: List<VodProvider> ->
                val ids: MutableSet<String> = HashSet<String>()
                for (provider in providers) {
                    ids.add(provider.key)
                }
                BackgroundExecutor.execute {
                    // blockingFirst takes a single snapshot of the rows; later emissions of getAll
                    // are not seen by this pass.
                    for (entity in vodDownloadDB.vodDownloadDao.getAll().blockingFirst()) {
                        // A null vodProviderKey never triggers the provider check; e.g. a row with
                        // key K is deleted when the providers are {A, B}, even if it has not
                        // expired.
                        if (entity.lastOfflineAccessDate < System.currentTimeMillis() || entity.vodProviderKey != null && !ids.contains(entity.vodProviderKey)) {
                            deleteDownload(entity.originalUrl, entity.id, entity.subId)
                        }
                    }
                }
            }, Consumer { throwable ->
                Logger.logError(Logger.CONTROLLER, "Error on removeOutdatedDownloads", throwable)
            })
    }

    /**
     * Resolves the VOD row, then the stream row by originalUrl, then the local path through
     * CompletedUrlMapper. Any error in either lookup is logged and replaced by an empty string,
     * the same value that is returned for a download that is not Completed.
     */
    fun getDownloadPath(vodItem: VODItemModel, episode: Episode?): Single<String> {
        return vodDownloadDB.vodDownloadDao.findSingleByKey(vodItem.id, if (episode != null) episode.id else 0L)
            .flatMap<String>(Function<VodDownloadEntity, SingleSource<out String>> { entity: VodDownloadEntity -> streamDownloadController.getDownloadByUrl(entity.originalUrl).flatMap(CompletedUrlMapper) })
            .doOnError(Consumer { throwable -> Logger.logError(Logger.CONTROLLER, "Cant getDownloadPath", throwable) })
            .onErrorReturnItem("")
    }

    /**
     * Each pair is deleted by its source URL and id pair, using 0 as the episode id when the
     * episode is null.
     */
    fun deleteDownloads(items: List<Pair<VODItemModel, Episode?>>) {
        for (deleteItem in items) {
            deleteDownload(getSourceFile(deleteItem.first, deleteItem.second), deleteItem.first.id, deleteItem.second?.id ?: 0L)
        }
    }

    /**
     * The lookup blocks, so it runs on BackgroundExecutor; a missing VOD row surfaces as an
     * exception and is only logged.
     */
    fun pauseDownload(vodItem: VODItemModel, episode: Episode?) {
        BackgroundExecutor.execute {
            try {
                val entity = vodDownloadDB.vodDownloadDao.findSingleByKey(vodItem.id, if (episode != null) episode.id else 0L).blockingGet()
                streamDownloadController.pauseDownload(entity.originalUrl)
            } catch (e: Exception) {
                Logger.logError(Logger.CONTROLLER, "Error happened on pause: ", e)
            }
        }
    }

    /**
     * Stream data is cleared through the controller, then this controller's tables and the offline
     * cache on BackgroundExecutor.
     */
    fun deleteAllDownloads() {
        streamDownloadController.clearAll()
        BackgroundExecutor.execute {
            vodDownloadDB.clearAllTables()
            cache.clearCache()
        }
    }

    /**
     * Checks run in the order offline, active download, Wi-Fi; the first that blocks shows its
     * toast and ends the call, so at most one toast appears and no second download starts while
     * one is running.
     */
    fun startDownload(vodItem: VODItemModel, episode: Episode?, saveToCache: Boolean) {
        if (blockedByOffline()) return
        if (blockedByActiveDownload()) return
        if (blockedByWifiRequirement()) return
        // The offline item is cached before the provider key is known, so it stays stored even
        // when the retry below finds no key and starts nothing.
        if (saveToCache) {
            cache.saveVod(vodItem, episode)
        }
        val name = getItemName(vodItem, episode)
        val url = getSourceFile(vodItem, episode)
        val service = vodServices.getProviderFor(vodItem)
        val key = service?.key ?: ""
        // Without a provider key no row is written yet; the provider list is refreshed and the
        // lookup is retried on an io thread.
        if (key.isEmpty()) {
            Logger.logWarn(Logger.CONTROLLER, "Not found provider key!")
            Logger.logWarn(Logger.CONTROLLER, "Scheduled updating the vod services list and continue execution")
            vodServices.providersAsync
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(Consumer<Any> {
                    // The lookup runs after the refresh delivers. If the key is still empty, no
                    // record is saved and the stream download is not started.
                    val service = vodServices.getProviderFor(vodItem)
                    val key = service?.key ?: ""
                    if (key.isEmpty()) {
                        Logger.logError(Logger.CONTROLLER, "Can't continue. Not found provider key!")
                        return@Consumer
                    }
                    saveRecord(vodItem, episode, key)
                    streamDownloadController.startDownload(url, name, settings.downloadQuality)
                }, Consumer { throwable ->
                    Logger.logError(Logger.CONTROLLER, "Error on updating the vod services list", throwable)
                })
        } else {
            BackgroundExecutor.execute { saveRecord(vodItem, episode, key) }
            // This may run before the record is written.
            streamDownloadController.startDownload(url, name, settings.downloadQuality)
        }
    }

    /**
     * Shows a toast and returns true when there is no connection.
     */
    fun blockedByOffline(): Boolean {
        if (networkController.isConnected) return false
        Toast.makeText(context, context.getString(StringIds.downloading_online_checking), Toast.LENGTH_SHORT).show()
        return true
    }

    fun observeCachedItem(vodId: Long): Single<VodGroupedOfflineModel> {
        return cache.loadVodGroup(vodId)
    }

    /**
     * Narrows the shared state stream to this item's id pair, with 0 standing for no episode.
     */
    fun observeDownloadState(vodItem: VODItemModel, episode: Episode?): Flowable<State> {
        val id = vodItem.id
        val subId = if (episode != null) episode.id else 0L
        return getStates().filter(Predicate<StateWithIds> { state -> state.id == id && state.subId == subId }).map(Function<StateWithIds, State> { it.state })
    }

    /**
     * combineLatest emits only once both the VOD rows and the cached items have emitted, then
     * again on each change of either.
     */
    fun getVodEntries(): Flowable<List<OfflineItem>> {
        return Flowable.combineLatest(vodDownloadDB.vodDownloadDao.getAll(), cache.loadAllOfflineItems(), OfflineVodMerger)
            .doOnError(Consumer { throwable -> Logger.logError(Logger.CONTROLLER, "Error happened: ", throwable) })
    }

    fun observeAllEntries(): Flowable<List<OfflineItem>> {
        return Flowable.combineLatest(getVodEntries(), streamDownloadController.getAllDownloads(), CompletedVodFilter)
    }

    fun getStates(): Flowable<StateWithIds> {
        // Joins VOD rows to stream rows by originalUrl with n × m comparisons; a VOD row with no
        // stream row yields no state, and each matching pair yields one. Each joined list is then
        // flattened into single StateWithIds emissions, so any change to either table re-emits the
        // state of every matched download.
        return Flowable.combineLatest(vodDownloadDB.vodDownloadDao.getAll(), streamDownloadController.getAllDownloads(), BiFunction<List<VodDownloadEntity>, List<StreamDownloadEntity>, List<StateWithIds>> { vodItems, streamItems ->
            val result = ArrayList<StateWithIds>()
            vodItems.forEach { vodItem ->
                streamItems.forEach { streamItem ->
                    if (vodItem.originalUrl == streamItem.originalUrl) {
                        result.add(StateWithIds(vodItem.id, vodItem.subId, mapState(streamItem.state)))
                    }
                }
            }
            result
        })
            .doOnError(Consumer { throwable -> Logger.logError(Logger.CONTROLLER, "Create observableDownloadState failed", throwable) })
            .flatMapIterable { it }
    }

    fun blockedByActiveDownload(): Boolean {
        if (isStreamDownloading() == false) return false
        val message = context.getString(StringIds.downloading_only_one_downloading_in_time)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * Blocks only when wifiOnly is set and Wi-Fi is not connected; in startDownload, a device with
     * no network at all has already been stopped by blockedByOffline.
     */
    fun blockedByWifiRequirement(): Boolean {
        if (settings.wifiOnly && !networkController.isWifiConnected) {
            val message = context.getString(StringIds.downloading_wifi_checking)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }

    data class State(val progress: Long, val stateType: StateType)

    /**
     * id and subId are the VOD item id and the episode id, with 0 for no episode.
     */
    data class StateWithIds(val id: Long, val subId: Long, val state: State)

    enum class StateType {
        DOWNLOADING,
        PAUSED,
        COMPLETED,
        ERROR
    }
}
