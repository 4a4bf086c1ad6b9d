/*
 * Immutable holder for a channel, a program and a VOD item plus an auto-play flag. The constructor
 * stores each reference as given, and each getter returns it unchanged.
 */
package tv.privara.aca.domain.controller.ads;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.VODItemModel;

public final class PlaybackSelection {
   private final ChannelModel channel;
   private final ProgramModel program;
   private final VODItemModel vodItem;
   /**
    * No null checks are made, so any of the three models may be null, and callers must check them
    * before use.
    */
   private final boolean autoPlay;

   public PlaybackSelection(ChannelModel channel, ProgramModel program, VODItemModel vodItem, boolean autoPlay) {
      this.channel = channel;
      this.program = program;
      this.vodItem = vodItem;
      this.autoPlay = autoPlay;
   }

   public final ChannelModel getChannel() {
      return this.channel;
   }

   public final ProgramModel getProgram() {
      return this.program;
   }

   public final VODItemModel getVodItem() {
      return this.vodItem;
   }

   public final boolean isAutoPlay() {
      return this.autoPlay;
   }
}
