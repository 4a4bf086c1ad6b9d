/*
 * Supplies a category's channel list: convert ignores the list it receives and returns what the
 * channel cache holds for the fixed category id. Every call therefore reflects the cache's current
 * contents, not the upstream data.
 */
package tv.privara.aca.app.mobile.ui.channels;

import java.util.List;

import app.mvp.source.Transformer;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.domain.channels.ChannelCache;

public class CategoryChannelsSource implements Transformer.Converter<List<ChannelModel>> {
    private final int categoryId;
    private final ChannelCache channelSource;

    public CategoryChannelsSource(int categoryId, ChannelCache channelSource) {
        this.categoryId = categoryId;
        this.channelSource = channelSource;
    }

    @Override
    public List<ChannelModel> convert(List<ChannelModel> data) {
        return channelSource.getChannelsByCategory(categoryId);
    }
}
