/*
 * Adapts a request-backed keyed cache to program lookups by id. Each single-id fetch asks
 * RequestManager for a one-element id list, and castValue unwraps the list response. The two cache
 * methods store programs that arrive elsewhere directly, without fetching.
 */
package tv.privara.aca.domain.cache.epg;

import java.util.Collections;
import java.util.List;

import tv.privara.aca.api.model.CurrentProgram;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestKeyedCache;

public class ProgramCache extends RequestKeyedCache {

    /**
     * Wraps the single id in a one-element list, so the same by-ids request serves single lookups,
     * with this cache as the owner.
     */
    protected void fetch(Long id, RequestListener listener) {
        RequestManager.getProgramsByIds(Collections.singletonList(id), listener, this);
    }

    @Override
    protected void fetch(Object id, RequestListener listener) {
        // Long.class.cast throws ClassCastException when the key is not a Long, so every key used
        // here must be a boxed Long.
        fetch(Long.class.cast(id), listener);
    }

    @Override
    protected ProgramModel castValue(Object value) {
        // A null or empty response yields null; a longer list keeps only its first element,
        // matching the single id that fetch sends.
        final List<ProgramModel> getByIdsResponse = List.class.cast(value);
        return getByIdsResponse != null && !getByIdsResponse.isEmpty()? getByIdsResponse.get(0) : null;
    }

    /**
     * Flattens each entry's program list into the cache; null entries and a null list are skipped.
     */
    public final void cacheCurrentPrograms(List<CurrentProgram> programs) {
        if (programs != null) {
            for (CurrentProgram item: programs) {
                if (item != null) {
                    cachePrograms(item.getPrograms());
                }
            }
        }
    }

    /**
     * Keys each program by its id field; null items are skipped.
     */
    public final void cachePrograms(List<ProgramModel> programs) {
        if (programs != null) {
            for (ProgramModel item : programs) {
                if (item != null) {
                    putValue(item.id, item);
                }
            }
        }
    }
}
