/*
 * Pool whose new instances are empty PlaybackEventRecord objects; the reporter builds it with an
 * initial size of two.
 */
package tv.privara.aca.player.aca.playbackstats;

import tv.privara.aca.common.pool.Poolable;

final class ReportPool extends Poolable.ObjectPool<PlaybackEventRecord> {

   ReportPool(int initSize, boolean fillInitSize) {
      super(initSize, fillInitSize);
   }

   @Override
   public PlaybackEventRecord create() {
      return new PlaybackEventRecord();
   }
}
