/*
 * Inflates and drives the audio-only playback view: a clock, a name, a logo and two wave images.
 * update() applies an OnlyAudioPlaybackUi, or clears everything when given null. The caller then
 * calls updateView() every getUpdateDelayMs() milliseconds, and each call slides the waves and
 * refreshes the clock while the view is visible. pushViewVisibility() and popViewVisibility()
 * save, hide and later restore the view's visibility.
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

/**
 * View holder of the audio-only playback view, inflated from a layout
 */
public final class OnlyAudioPlaybackViewHolder {

  private final View view;
  private final TextView timeHm, timeS, name;
  private final ImageView logo, wave1, wave2;
  private int waveShiftStep = OnlyAudioPlaybackUi.WAVE_SHIFT_STEP;
  private long updateDelayMs = OnlyAudioPlaybackUi.UPDATE_DELAY_MS;
  private DateFormat hourMinutesFmt, secondsFmt;
  /**
   * Saved visibility: -1 means nothing saved, 1 visible, 0 hidden. Any setViewVisibility() call
   * resets it to -1, so a second pop, or a pop after an explicit set, does nothing.
   */
  private int pushedVisibility = -1;


  public OnlyAudioPlaybackViewHolder(final Context context) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    view = inflater.inflate(R.layout.only_audio_playback_view, null, false);
    timeHm = view.findViewById(R.id.only_audio_playback_time_hm);
    timeS = view.findViewById(R.id.only_audio_playback_time_s);
    name = view.findViewById(R.id.only_audio_playback_name);
    logo = view.findViewById(R.id.only_audio_playback_logo);
    wave1 = view.findViewById(R.id.only_audio_playback_wave1);
    wave2 = view.findViewById(R.id.only_audio_playback_wave2);
  }

  private void updateEpoch() {
    // With both formats the clock reads like "14:13" and ":52". With only the seconds format, the
    // seconds appear without the colon. With only the hour format, the seconds field is cleared.
    if (null != hourMinutesFmt || null != secondsFmt) {
      final Date now = new Date();
      timeHm.setText(null != hourMinutesFmt ? hourMinutesFmt.format(now) : null);
      if (null != secondsFmt)
        timeS.setText(null != hourMinutesFmt ? new StringBuilder(8)
          .append(':')
          .append(secondsFmt.format(now))
        : secondsFmt.format(now));
      else
        timeS.setText(null);
    } else {
      timeHm.setText(null);
      timeS.setText(null);
    }
  }

  public long getUpdateDelayMs() {
    return updateDelayMs;
  }

  public View getView() {
    return view;
  }

  public boolean isViewVisible() {
    return View.VISIBLE == view.getVisibility();
  }

  public void popViewVisibility() {
    // Restores the state saved by the last push; without a push it leaves the view as it is.
    if (-1 != pushedVisibility)
      setViewVisibility(1 == pushedVisibility);
  }

  public void pushViewVisibility() {
    pushedVisibility = isViewVisible() ? 1 : 0;
    setViewVisibility(false);
  }

  public void setViewVisibility(final boolean visible) {
    // When hidden, the root becomes GONE so it takes no layout space, while its children only
    // become INVISIBLE.
    final int upperVisibility = visible ? View.VISIBLE : View.GONE;
    final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    view.setVisibility(upperVisibility);
    timeHm.setVisibility(visibility);
    timeS.setVisibility(visibility);
    wave2.setVisibility(visibility);
    wave1.setVisibility(visibility);
    name.setVisibility(visibility);
    logo.setVisibility(visibility);
    pushedVisibility = -1;
  }

  public void update(final OnlyAudioPlaybackUi info) {
    // Null info falls back to the default step and delay and clears the clock formats and name.
    // The logo is shown only for a non-null bitmap that is not recycled, because drawing a
    // recycled bitmap throws.
    waveShiftStep = null != info ? info.waveShiftStep : OnlyAudioPlaybackUi.WAVE_SHIFT_STEP;
    updateDelayMs = null != info ? info.updateDelayMs : OnlyAudioPlaybackUi.UPDATE_DELAY_MS;
    hourMinutesFmt = null != info ? info.hourMinutesFmt : null;
    secondsFmt = null != info ? info.secondsFmt : null;
    name.setText(null != info ? info.text : null);
    // reset waves
    wave1.setX(0f);
    wave2.setX(0f);
    // set logo
    if (null != info && null != info.logo && !info.logo.isRecycled())
      logo.setImageBitmap(info.logo);
    else
      logo.setImageDrawable(null);
    // set waves
    if (null != info && 0 < info.waveBackgroundId) {
      // Ids of zero or below count as no background, so the waves are cleared and updateView()
      // stops shifting them.
      wave1.setImageResource(info.waveBackgroundId);
      wave2.setImageResource(info.waveBackgroundId);
    } else {
      wave2.setImageDrawable(null);
      wave1.setImageDrawable(null);
    }
    // init epoch
    updateEpoch();
  }

  public void updateView(final JustPlayer player) {
    if (isViewVisible()) {
      // wave
      if (player.isPlaybackPlaying() && null != wave1.getDrawable()) {
        // Shifts wave1 left by the step until its right edge reaches 0, then snaps it back to 0,
        // with wave2 placed right after it so the strip looks endless. With a width of 500 and a
        // step of 1, x runs 0, -1, ..., -500 and then returns to 0.
        wave1.setX(wave1.getX() + wave1.getWidth() > 0f ? wave1.getX() - waveShiftStep : 0f);
        wave2.setX(wave1.getX() + wave1.getWidth());
      }
      // epoch
      updateEpoch();
    }
  }

}
