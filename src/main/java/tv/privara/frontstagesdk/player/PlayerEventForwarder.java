/*
 * Passes every event and sync callback the player raises straight to the owning VoPlayer and
 * returns that owner's return code to the player unchanged, so all event handling lives in the
 * owner.
 */
package tv.privara.frontstagesdk.player;

import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPType;

class PlayerEventForwarder implements VOCommonPlayerListener {
    /**
     * Set once in the constructor; if it is null, the first callback throws a
     * NullPointerException.
     */
    final VoPlayer owner;

    PlayerEventForwarder(final VoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(final VO_OSMP_CB_EVENT_ID evt,
                                         final int arg1,
                                         final int arg2,
                                         final Object arg3) {
        return owner.dispatchEvent(evt, arg1, arg2, arg3);
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(final VO_OSMP_CB_SYNC_EVENT_ID evt,
                                             final int arg1,
                                             final int arg2,
                                             final Object arg3) {
        return owner.dispatchSyncEvent(evt, arg1, arg2, arg3);
    }
}
