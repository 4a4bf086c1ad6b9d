package app.player.res.raw;

import com.dramevan.NBNTV.R;

/**
 * Raw resources of the player: the decoder selection list, the device capability file copied to
 * cap.xml, and the player licence.
 */
public final class RawResourceIds {
    public static final int decoder = R.raw.decoder;
    public static final int cap = R.raw.cap;
    public static final int voviddec = R.raw.voviddec;

    private RawResourceIds() {
    }
}
