/*
 * Sorts a JSON array of search groups into four lists by "serviceGroupId": channels, TV
 * programmes, movies and series. Each group is parsed by the matching SearchResult subclass. The
 * getters flatten every group of one kind into a new list. removeAdults strips adult entries from
 * the stored groups in place, so it must be called before the getters for their output to be
 * filtered. isEmpty and toString work on group counts, not item counts.
 */
package tv.privara.aca.api.model.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.AdultContent;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.common.Logger;

public class SearchResults {
    /**
     * Group ids as sent in "serviceGroupId". Only 1 to 4 are stored; GROUP_ALL is skipped by the
     * constructor.
     */
    public static final int GROUP_ALL = 0;
    public static final int GROUP_CHANNEL = 1;
    public static final int GROUP_TV = 2;
    public static final int GROUP_MOVIE = 3;
    public static final int GROUP_SERIES = 4;
    private List<ChannelSearchResult> mChannelSearchResults = new ArrayList<>();
    private List<ProgramSearchResult> mProgramSearchResults = new ArrayList<>();
    private List<VodSvodSearchResult> mVodSearchResults = new ArrayList<>();
    private List<VodSvodSearchResult> mSVodSearchResults = new ArrayList<>();

    public SearchResults(final JSONArray arr) {
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);
                // getInt throws if either key is missing, and the catch then abandons every
                // remaining element.
                int groupId = jsonObject.getInt("serviceGroupId");
                int quantity = jsonObject.getInt("quantity");

                // Drops ids outside 1 to 4 and non-positive quantities. For example,
                // {serviceGroupId:0, quantity:5} and {serviceGroupId:2, quantity:0} are both
                // skipped.
                if (groupId < GROUP_CHANNEL || groupId > GROUP_SERIES || quantity <= 0)
                    continue;

                switch (groupId) {
                    case GROUP_CHANNEL:
                        mChannelSearchResults.add(new ChannelSearchResult(jsonObject));
                        break;

                    case GROUP_TV:
                        mProgramSearchResults.add(new ProgramSearchResult(jsonObject));
                        break;

                    // Movies and series share the VodSvodSearchResult type but are kept in
                    // separate lists.
                    case GROUP_MOVIE:
                        mVodSearchResults.add(new VodSvodSearchResult(jsonObject));
                        break;

                    case GROUP_SERIES:
                        mSVodSearchResults.add(new VodSvodSearchResult(jsonObject));
                        break;
                }
            }
        } catch (JSONException e) {
            Logger.logError(Logger.DATABASE, e);
        }
    }

    /**
     * Concatenates each group's items, in stored order, into a new list. For example, two channel
     * groups holding 3 and 2 channels yield 5 models.
     */
    private static <T> List<T> getCombinedResults(final List<? extends SearchResult<T>> items) {
        List<T> result = new ArrayList<>();
        for (SearchResult<T> item : items)
            result.addAll(item.getResults());
        return result;
    }

    /**
     * Removes through the iterator so that deletion during traversal stays valid on the backing
     * ArrayList. The element type must implement AdultContent.
     */
    private static <T extends AdultContent> void removeAdults(final List<? extends SearchResult<T>> items) {
        for (SearchResult<T> item : items) {
            Iterator<T> it = item.iterator();
            while (it.hasNext()) {
                T value = it.next();
                if (value.isAdult())
                    it.remove();
            }
        }
    }

    public List<ChannelModel> getChannelSearchResults() {
        return getCombinedResults(mChannelSearchResults);
    }

    public List<ProgramModel> getProgramSearchResults() {
        return getCombinedResults(mProgramSearchResults);
    }

    public List<VODShortItemModel> getSVodSearchResults() {
        return getCombinedResults(mSVodSearchResults);
    }

    public List<VODShortItemModel> getVodSearchResults() {
        return getCombinedResults(mVodSearchResults);
    }

    /**
     * Checks group lists only, so a group whose items were all filtered out still counts as
     * present.
     */
    public boolean isEmpty() {
        return mChannelSearchResults.isEmpty()
                && mProgramSearchResults.isEmpty()
                && mVodSearchResults.isEmpty()
                && mSVodSearchResults.isEmpty();
    }

    public void removeAdults() {
        removeAdults(mChannelSearchResults);
        removeAdults(mProgramSearchResults);
        removeAdults(mVodSearchResults);
        removeAdults(mSVodSearchResults);
    }

    @Override
    public String toString() {
        // Adds up the number of groups, not the number of individual results.
        return "Search data count: " + (mChannelSearchResults.size() + mProgramSearchResults.size()
                + mVodSearchResults.size() + mSVodSearchResults.size());
    }
}
