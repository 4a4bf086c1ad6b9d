/*
 * Runs a search within one service group. It sends the search string and two flags: one saves the
 * query in history, the other limits results to subscribed services. The response's "result" array
 * becomes SearchResults.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.search.SearchResults;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class SearchRequest extends SubscriberRequest<SearchResults> {

    /**
     * Values for groupId, sent as serviceGroupId; for example GROUP_MOVIE is sent as 3.
     */
    public static final int GROUP_ALL = 0;
    public static final int GROUP_CHANNEL = 1;
    public static final int GROUP_TV = 2;
    public static final int GROUP_MOVIE = 3;
    public static final int GROUP_SERIES = 4;

    /** 'search' */
    public static final String NAME = "search";

    private static final String SAVE_IN_HISTORY_KEY = "saveRequestInHistory";
    private static final String SERVICE_GROUPID_KEY = "serviceGroupId";
    private static final String SEARCH_STRING_KEY = "searchString";
    private static final String ONLY_SUBSCRIBED_KEY = "onlySubscribed";

    private final int mGroupId;
    private final boolean mSaveInHistory;
    private final String mSearchString;
    private final boolean onlySubscribed;

    public SearchRequest(int groupId, String searchString, boolean saveInHistory, boolean onlySubscribed) {
        // The parent receives groupId, saveInHistory and searchString, but not onlySubscribed.
        super(NAME, groupId, saveInHistory, searchString);
        mGroupId = groupId;
        mSaveInHistory = saveInHistory;
        mSearchString = searchString;
        this.onlySubscribed = onlySubscribed;
    }

    @Override
    protected void buildUrl(UrlBuilder builder) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(builder);
        // Example: new SearchRequest(GROUP_SERIES, "news", false, true) adds
        // saveRequestInHistory=false, serviceGroupId=4, searchString=news and onlySubscribed=true.
        builder.addParam(SAVE_IN_HISTORY_KEY, String.valueOf(mSaveInHistory));
        builder.addParam(SERVICE_GROUPID_KEY, Integer.toString(mGroupId));
        builder.addParam(SEARCH_STRING_KEY, mSearchString);
        builder.addParam(ONLY_SUBSCRIBED_KEY, Boolean.toString(onlySubscribed));
    }

    @Override
    protected SearchResults processJsonResponse(JSONObject r) throws JSONException {
        // getJSONArray throws JSONException when "result" is missing or is not an array.
        return new SearchResults(r.getJSONArray("result"));
    }
}
