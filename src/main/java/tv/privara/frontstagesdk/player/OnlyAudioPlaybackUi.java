package tv.privara.frontstagesdk.player;

import android.graphics.Bitmap;

import java.text.DateFormat;

/**
 * Appearance settings for the audio-only playback view
 */
public final class OnlyAudioPlaybackUi {

  /**
   * The default wave moves 1 pixel every 20 ms, i.e. 50 pixels per second.
   */
  public static final int WAVE_SHIFT_STEP = 1;
  public static final long UPDATE_DELAY_MS = 20L;

  public final DateFormat hourMinutesFmt, secondsFmt;
  public final Bitmap logo;
  public final int waveBackgroundId;
  public final int waveShiftStep;
  public final long updateDelayMs;
  public final String text;


  /**
   * Uses the default wave step and update delay.
   */
  public OnlyAudioPlaybackUi(final String text, final Bitmap logo, final int waveBackgroundId, final DateFormat hourMinutesFmt, final DateFormat secondsFmt) {
    this(text, logo, waveBackgroundId, hourMinutesFmt, secondsFmt, WAVE_SHIFT_STEP, UPDATE_DELAY_MS);
  }

  /**
   * @param text text to display
   * @param logo logo picture object
   * @param waveBackgroundId wave background id
   * @param hourMinutesFmt to format time like `14:13`
   * @param secondsFmt to format time like `:52`
   * @param waveShiftStep wave shift step, min value = 1
   * @param updateDelayMs wave shift update delay, non-positive values fall back to {@link OnlyAudioPlaybackUi#UPDATE_DELAY_MS}
   */
  public OnlyAudioPlaybackUi(final String text,
        final Bitmap logo, final int waveBackgroundId, final DateFormat hourMinutesFmt, final DateFormat secondsFmt,
        final int waveShiftStep, final long updateDelayMs) {
    this.waveBackgroundId = waveBackgroundId;
    this.hourMinutesFmt = hourMinutesFmt;
    this.secondsFmt = secondsFmt;
    this.logo = logo;
    this.text = text;
    // Zero or negative steps become 1, so the wave always moves left.
    this.waveShiftStep = waveShiftStep <= 0 ? 1 : waveShiftStep;
    // Zero or negative delays fall back to 20 ms, so updates are never scheduled without a pause.
    this.updateDelayMs = 0L >= updateDelayMs ? OnlyAudioPlaybackUi.UPDATE_DELAY_MS : updateDelayMs;
  }

  @Override
  public String toString() {
    // Only the text is included, e.g. "OnlyAudioPlaybackUi[Radio]".
    final StringBuilder stb = new StringBuilder(OnlyAudioPlaybackUi.class.getSimpleName());
    stb.append('[');
    stb.append(text);
    stb.append(']');
    return stb.toString();
  }
}
