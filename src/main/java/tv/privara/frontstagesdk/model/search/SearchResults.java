/*
 * Parses a search reply into four lists by the group id of each entry, building a channel, program
 * or VOD model for every item, with movies and series each kept in their own VOD list. The getters
 * return the lists themselves, not copies.
 */
package tv.privara.frontstagesdk.model.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.SearchRequest;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * A search reply split by group: [{serviceGroupId, quantity, arrayOfObjects}], groups 1 channels, 2 programs,
 * 3 movies, 4 series.
 */
public class SearchResults {

    private final List<ChannelModel> mChannels = new ArrayList<>();
    private final List<ProgramModel> mPrograms = new ArrayList<>();
    private final List<VODShortItemModel> mVods = new ArrayList<>();
    private final List<VODShortItemModel> mSvods = new ArrayList<>();

    public SearchResults(JSONArray array) {
        try {
            // A JSONException anywhere, such as an item that is not an object, stops parsing; the
            // lists keep what was added before it and the error is logged.
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                JSONArray items = group.optJSONArray("arrayOfObjects");
                // A group without arrayOfObjects is skipped; quantity is never read, so the item
                // count comes from the array itself.
                for (int n = 0; items != null && n < items.length(); n++) {
                    JSONObject item = items.getJSONObject(n);
                    // The group id is read again for each item; an id outside the four known
                    // groups matches no case, and its items are dropped.
                    switch (group.getInt("serviceGroupId")) {
                        case SearchRequest.GROUP_CHANNEL:
                            mChannels.add(new ChannelModel(item));
                            break;
                        case SearchRequest.GROUP_TV:
                            mPrograms.add(new ProgramModel(item));
                            break;
                        case SearchRequest.GROUP_MOVIE:
                            mVods.add(new VODShortItemModel(item));
                            break;
                        case SearchRequest.GROUP_SERIES:
                            mSvods.add(new VODShortItemModel(item));
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(Logger.DATACACHE, e);
        }
    }

    public List<ChannelModel> getChannels() {
        return mChannels;
    }

    public List<ProgramModel> getPrograms() {
        return mPrograms;
    }

    public List<VODShortItemModel> getVods() {
        return mVods;
    }

    public List<VODShortItemModel> getSvods() {
        return mSvods;
    }
}
