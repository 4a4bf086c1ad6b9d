/*
 * Fetches the general compilations list through RequestCache, asking the repository for a count
 * read from an integer resource, with a fixed default used when that lookup yields nothing.
 */
package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.ResponseGeneralCompilations
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.domain.IntResourceIds
import tv.privara.aca.domain.cache.base.RequestCache

/**
 * @param mwRequestManager MW request manager
 */
class GeneralCompilationsCache(mwRequestManager: VodRepository) : RequestCache<List<ResponseGeneralCompilations>>(
        mwRequestManager) {

    /**
     * Read once, when the cache is constructed, and may be null, which is why fetchRemote needs a
     * fallback.
     */
    private val compilationSize = FormatUtils.getResourceInteger(IntResourceIds.max_compilation_size)
    private val defaultSize = 25

    /**
     * The Elvis fallback means a null resource lookup requests getCompilations(25).
     */
    override fun fetchRemote(): Flowable<List<ResponseGeneralCompilations>> = requestManager.getCompilations(compilationSize ?: defaultSize)
}
