/*
 * Specialises the generic search result for channels. Each JSON element becomes a channel model,
 * and any channel that reports itself hidden is dropped while the base constructor fills the list.
 */
package tv.privara.aca.api.model.search;

import org.json.JSONObject;

import tv.privara.aca.api.model.ChannelModel;

public class ChannelSearchResult extends SearchResult<ChannelModel> {
    public ChannelSearchResult(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected ChannelModel getResult(JSONObject jsonObject) {
        return new ChannelModel(jsonObject);
    }

    @Override
    protected boolean shouldAddItem(ChannelModel item) {
        return !item.isHidden();
    }
}
