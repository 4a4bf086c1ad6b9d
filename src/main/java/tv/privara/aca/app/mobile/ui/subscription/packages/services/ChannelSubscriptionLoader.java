/*
 * Merges the channel-service cache with the channel cache to find every service that contains the
 * channel set through setChannelId. The matched channel model is kept in the public channel field,
 * where the presenter reads it.
 */
package tv.privara.aca.app.mobile.ui.subscription.packages.services;

import app.mvp.source.TwoSourceMerger;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;

public class ChannelSubscriptionLoader extends TwoSourceMerger<List<ChannelService>,
    List<ChannelService>, List<ChannelModel>> {

  long channelId;
  public ChannelModel channel;

  ChannelSubscriptionLoader(ChannelServiceCache serviceCache, ChannelCache channels) {
    super(serviceCache, channels);
    setSources(new Pair<>(ValueCache.KEY, ValueCache.KEY));
  }

  @Override protected List<ChannelService> combine(List<ChannelService> first, List<ChannelModel> second) {
    try {
      // blockingFirst throws when no channel has the id, so a missing channel ends up in the catch
      // below.
      channel = Observable.fromIterable(second)
          .filter(new ChannelIdPredicate(this)).blockingFirst();
    } catch (Exception e) {
      // Any failure while finding the channel yields an empty list and clears channel.
      channel = null;
      return Collections.emptyList();
    }
    // A service is kept when its channel list contains a ShortChannel built from the matched
    // channel. For example, channel 7 found in services A and C but not B gives [A, C] in cache
    // order.
    return Observable.fromIterable(first)
        .filter(new ServiceContainsChannelPredicate(this))
        .toList().blockingGet();
  }

  public void setChannelId(long channelId) {
    this.channelId = channelId;
  }
}
