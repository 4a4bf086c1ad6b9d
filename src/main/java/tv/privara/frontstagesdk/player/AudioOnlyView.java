/*
 * Inflates an audio-only playback layout and keeps it current. bind copies an AudioInfo into the
 * name, logo, two wave images and time formats, or resets all of them to defaults when given null.
 * updateWaves is called on each tick: it scrolls the two wave images left as one strip and
 * refreshes the clock text, but only while the root view is visible. setVisible shows or hides the
 * whole layout. hideSavingState hides it and records whether it was showing before.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import com.dramevan.NBNTV.R;

final class AudioOnlyView {

    private final TextView
            secondsView,
            nameView,
            hourMinuteView;

    private final ImageView
            logoView,
            wave1View,
            wave2View;

    private final View rootView;

    private DateFormat
            timeFormat,
            secondsFormat;

    /**
     * Tick delay in ms, 20 until bind sets it; BasePlayer reads it through getWaveInterval to
     * space the wave updates.
     */
    private long waveInterval;

    /**
     * savedVisibility is -1 when nothing is saved, otherwise 1 or 0 as written by hideSavingState;
     * every setVisible call resets it to -1.
     */
    private int
            waveStep, savedVisibility;

    public AudioOnlyView(Context context) {
        this.waveInterval = 20;
        this.waveStep = 1;
        this.savedVisibility = -1;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and not attached, so the view appears only once
        // BasePlayer.attachAudioView adds it to a container.
        rootView = inflater.inflate(R.layout.only_audio_playback_view, null, false);
        hourMinuteView = (TextView) rootView.findViewById(R.id.only_audio_playback_time_hm);
        secondsView = (TextView) rootView.findViewById(R.id.only_audio_playback_time_s);
        nameView = (TextView) rootView.findViewById(R.id.only_audio_playback_name);
        logoView = (ImageView) rootView.findViewById(R.id.only_audio_playback_logo);
        wave1View = (ImageView) rootView.findViewById(R.id.only_audio_playback_wave1);
        wave2View = (ImageView) rootView.findViewById(R.id.only_audio_playback_wave2);
    }

    /**
     * The hour-minute view shows timeFormat's text, or null without it. The seconds view shows ":"
     * plus secondsFormat's text when both formats exist, the bare seconds text when only
     * secondsFormat exists, and null when there is no secondsFormat.
     */
    private void updateTime() {
        if (timeFormat != null || secondsFormat != null) {
            Date now = new Date();
            hourMinuteView.setText(timeFormat != null ? timeFormat.format(now) : null);
            if (secondsFormat != null) {
                secondsView.setText(timeFormat != null ?
                        new StringBuilder(8)
                                .append(':')
                                .append(secondsFormat.format(now)) :
                        secondsFormat.format(now)
                );
                // Returning here skips the final clear, which runs only when there is no seconds
                // format.
                return;
            }
        } else {
            hourMinuteView.setText(null);
        }
        secondsView.setText(null);
    }

    public long getWaveInterval() {
        return waveInterval;
    }

    /**
     * Moves wave1 left by waveStep while its right edge (x + width) is still past 0, otherwise
     * snaps it back to 0, and then places wave2 flush against wave1's right edge. Example: width
     * 100 and step 1 take x through 0, -1, …, -100; at -100 the edge sum is 0, so x returns to 0.
     */
    public void updateWaves(BasePlayer engine) {
        if (isVisible()) {
            // Scrolling needs both audio playback and a wave icon. The clock below still updates
            // while paused or with no icon.
            if (engine.isAudioPlaying() && wave1View.getDrawable() != null) {
                wave1View.setX(wave1View.getX() + wave1View.getWidth() > 0 ?
                        wave1View.getX() - waveStep :
                        0);
                wave2View.setX(wave1View.getX() + wave1View.getWidth());
            }
            updateTime();
        }
    }

    /**
     * A null info restores step 1 and interval 20 and clears the formats, name, logo and icons.
     * Both waves are put back at x 0 so scrolling restarts from the left.
     */
    public void bind(AudioInfo info) {
        waveStep = info != null ? info.waveStep : 1;
        waveInterval = info != null ? info.waveIntervalMs : 20;
        timeFormat = info != null ? info.hourFormat : null;
        secondsFormat = info != null ? info.secondsFormat : null;
        nameView.setText(info != null ? info.name : null);
        wave1View.setX(0);
        wave2View.setX(0);
        // A recycled bitmap cannot be drawn, so it is treated like a missing logo.
        if (info != null && info.logo != null && !info.logo.isRecycled()) {
            logoView.setImageBitmap(info.logo);
        } else {
            logoView.setImageDrawable(null);
        }
        // An iconRes of 0 or less leaves both waves without a drawable, which also stops
        // updateWaves from scrolling.
        if (info != null && info.iconRes > 0) {
            wave1View.setImageResource(info.iconRes);
            wave2View.setImageResource(info.iconRes);
        } else {
            wave1View.setImageDrawable(null);
            wave2View.setImageDrawable(null);
        }
        updateTime();
    }

    public void setVisible(boolean visible) {
        int mainVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        // The root uses GONE and takes no layout space when hidden, while the children only switch
        // between VISIBLE and INVISIBLE.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        hourMinuteView.setVisibility(mainVisibility);
        secondsView.setVisibility(mainVisibility);
        wave2View.setVisibility(mainVisibility);
        wave1View.setVisibility(mainVisibility);
        nameView.setVisibility(mainVisibility);
        logoView.setVisibility(mainVisibility);
        // Any direct visibility change discards a state saved by hideSavingState.
        savedVisibility = -1;
    }

    public View getView() {
        return rootView;
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * The current visibility is read first and stored after setVisible(false), because setVisible
     * resets savedVisibility to -1.
     */
    public void hideSavingState() {
        int visibility = isVisible() ? 1 : 0;
        setVisible(false);
        savedVisibility = visibility;
    }
}
