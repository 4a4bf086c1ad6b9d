/*
 * Fetches a list of Series objects for one vod id, optionally limited to an index range and with
 * or without bookmarks. All three constructors end in the four-argument one. buildUrl always sends
 * the vod id and bookmark flag, but sends each index only when it is zero or more.
 * processJsonResponse maps each result object to a Series.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class GetSeriesListRequest extends SubscriberRequest<List<Series>> {
    public static final String NAME = "getSeriesList";

    private static final String VODID_KEY = "vodId";
    private static final String INCLUDE_BOOKMARKS_KEY = "includeBookmarks";
    private static final String START_INDEX_KEY = "startIndex";
    private static final String END_INDEX_KEY = "endIndex";

    private final long mVodId;
    private final boolean mIncludeBookmarks;
    private final int mStartIndex;
    private final int mEndIndex;

    /**
     * @param vodId item id
     */
    public GetSeriesListRequest(long vodId) {
        // Passing -1 for both indexes means neither index is sent, so no range is requested;
        // bookmarks are included.
        this(vodId, true, -1, -1);
    }

    /**
     * @param vodId item id
     * @param index series index
     */
    public GetSeriesListRequest(long vodId, int index) {
        // Uses the same index as start and end, e.g. index 3 sends startIndex=3 and endIndex=3, a
        // range of one.
        this(vodId, true, index, index);
    }

    public GetSeriesListRequest(long vodId, boolean includeBookmarks, int startIndex, int endIndex) {
        super(NAME);

        mVodId = vodId;
        mIncludeBookmarks = includeBookmarks;
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(urlBuilder);

        urlBuilder.addParam(VODID_KEY, Long.toString(mVodId));
        urlBuilder.addParam(INCLUDE_BOOKMARKS_KEY, Boolean.toString(mIncludeBookmarks));

        // Each bound is checked on its own, so a start of 2 with an end of -1 sends only
        // startIndex=2.
        if (mStartIndex >= 0) urlBuilder.addParam(START_INDEX_KEY, Integer.toString(mStartIndex));
        if (mEndIndex >= 0) urlBuilder.addParam(END_INDEX_KEY, Integer.toString(mEndIndex));
    }

    @Override
    protected List<Series> processJsonResponse(JSONObject response) throws JSONException {

        return getResultEntitesFrom(response, new EntityFactory<Series>() {
            @Override
            public Series createByJson(JSONObject obj) {
                return new Series(obj);
            }
        });
    }
}
