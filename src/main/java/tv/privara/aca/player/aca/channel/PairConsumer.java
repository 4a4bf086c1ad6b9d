/*
 * RxJava consumer bound to one tracker and channel id that calls sendTracking with the pair's
 * first value, the channel id and the pair's second value.
 */
package tv.privara.aca.player.aca.channel;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

final class PairConsumer implements Consumer {
   PairConsumer(ChannelTracker owner, long channelId) {
      this.owner = owner;
      this.channelId = channelId;
   }

   public final void accept(Pair<String, String> pair) {
      this.owner.sendTracking(pair.getFirst(), this.channelId, pair.getSecond());
   }

   @Override
   public void accept(Object o) {
      // Raw-type entry point that casts and forwards each value to the typed overload.
      accept((Pair) o);
   }

   final ChannelTracker owner;
   final long channelId;
}
