/*
 * Caches the URL of the first tracking item of a ChannelTrackingInfo in the owner's channel URL
 * cache, keyed by this consumer's channel id.
 */
package tv.privara.aca.player.aca.channel;

import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;

import tv.privara.aca.api.model.ChannelTrackingInfo;
import tv.privara.aca.api.model.ChannelTrackingItem;

final class TrackingInfoConsumer implements Consumer<ChannelTrackingInfo> {
   TrackingInfoConsumer(ChannelTracker owner, long channelId) {
      this.owner = owner;
      this.channelId = channelId;
   }

   @Override
   public final void accept(ChannelTrackingInfo info) {
      List infos = info.getTrackings();
      ChannelTrackingItem item = null;
      if (infos != null) {
         // A null or empty list leaves item null, so the cache is left as it was.
         item = CollectionsKt.firstOrNull((Iterable<? extends ChannelTrackingItem>) infos);
      }
      if (item != null) {
         HashMap cache = owner.getChannelUrlCache();
         String url = item.getUrl();
         // A missing URL is stored as an empty string and still replaces any earlier entry for
         // this channel.
         cache.put(this.channelId, url == null ? "" : url);
      }
   }

   final ChannelTracker owner;
   final long channelId;
}
