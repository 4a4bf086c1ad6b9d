/*
 * Wraps the given RequestManager in a new HistoryCache on every call to provideRequestHolder.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.domain.channels.HistoryCache;

public class RequestModule {

    HistoryCache provideRequestHolder(RequestManager r) {
        return new HistoryCache(r);
    }

}
