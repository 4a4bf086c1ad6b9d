/*
 * Fetches the episodes of a VOD series, with an optional index range, and maps each item with
 * `EpisodeMapper`. Negative indexes mean that no bound is sent. The short constructor includes
 * bookmarks and asks for the whole list.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.Episode;

public class SeriesListRequest extends ApiRequest<List<Episode>> {

    private final long vodId;
    private final boolean includeBookmarks;
    private final int startIndex;
    private final int endIndex;

    public SeriesListRequest(long vodId) {
        // -1 for both indexes means no range fields are sent.
        this(vodId, true, -1, -1);
    }

    public SeriesListRequest(long vodId, boolean includeBookmarks, int startIndex, int endIndex) {
        // Unlike most requests here, no arguments go to the base constructor.
        super("getSeriesList");
        this.vodId = vodId;
        this.includeBookmarks = includeBookmarks;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("vodId", Long.toString(vodId));
        params.add("includeBookmarks", Boolean.toString(includeBookmarks));
        // Each bound is checked on its own, for example startIndex 0 with endIndex -1 sends only
        // "startIndex=0".
        if (startIndex >= 0) {
            params.add("startIndex", Integer.toString(startIndex));
        }

        if (endIndex >= 0) {
            params.add("endIndex", Integer.toString(endIndex));
        }
    }

    @Override
    protected List<Episode> parseResult(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject, new EpisodeMapper());
    }
}
