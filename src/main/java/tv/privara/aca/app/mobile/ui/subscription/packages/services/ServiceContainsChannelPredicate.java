/*
 * Rx filter that keeps services whose channel list contains the loader's matched channel, wrapped
 * as a ShortChannel for the contains check. The loader sets channel before it applies this filter.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import io.reactivex.functions.Predicate;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ShortChannel;

class ServiceContainsChannelPredicate implements Predicate<ChannelService> {

  final ChannelSubscriptionLoader owner;

  ServiceContainsChannelPredicate(ChannelSubscriptionLoader channelSubscriptionLoader) {
    owner = channelSubscriptionLoader;
  }

  @Override public boolean test(ChannelService it) {
    return it.getChannels().contains(new ShortChannel(owner.channel));
  }
}
