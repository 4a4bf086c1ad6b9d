/*
 * Rx filter that matches the channel model whose id equals the owning loader's channelId. The id
 * is read at test time, so a later setChannelId takes effect.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import io.reactivex.functions.Predicate;

import tv.privara.aca.api.model.ChannelModel;

class ChannelIdPredicate implements Predicate<ChannelModel> {

  final ChannelSubscriptionLoader owner;

  ChannelIdPredicate(ChannelSubscriptionLoader channelSubscriptionLoader) {
    owner = channelSubscriptionLoader;
  }

  @Override public boolean test(ChannelModel channel) {
    return channel.id == owner.channelId;
  }
}
