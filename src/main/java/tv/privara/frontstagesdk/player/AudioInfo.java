/*
 * Mutable holder of the wave step and interval, icon resource, name, time formats and logo that
 * AudioOnlyView.bind copies from.
 */
package tv.privara.frontstagesdk.player;

import android.graphics.Bitmap;

import java.text.DateFormat;

public final class AudioInfo {

    public int
            waveStep,
            iconRes;

    public long
            waveIntervalMs;

    public String name;

    public DateFormat
            hourFormat,
            secondsFormat;

    public Bitmap logo;
}
