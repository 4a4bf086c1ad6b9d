/*
 * RxJava mapping function that ChannelCategoryGroup applies to each ShortChannel, wrapping it as a
 * ShortChannelItem bound to the shared details presenter.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import io.reactivex.functions.Function;

import tv.privara.aca.api.model.ShortChannel;

class ChannelItemMapper implements Function<ShortChannel, ShortChannelItem> {
    final ChannelCategoryGroup group;
    final ChannelServiceDetailsPresenter presenter;

    ChannelItemMapper(ChannelCategoryGroup group, ChannelServiceDetailsPresenter presenter) {
        this.group = group;
        this.presenter = presenter;
    }

    @Override
    public ShortChannelItem apply(ShortChannel channel) {
        // Each call creates a new item, so mapping the same channel twice yields two distinct
        // items.
        return new ShortChannelItem(channel, presenter);
    }
}
