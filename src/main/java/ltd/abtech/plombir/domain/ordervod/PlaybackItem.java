/*
 * Item that exposes a use-case id and accepts playback and trailer URLs plus an end value.
 */
package ltd.abtech.plombir.domain.ordervod;

public interface PlaybackItem {
    long getUsecaseId();

    void setUsecasePlaybackUrl(String playbackUrl);

    void setUseCaseTrailerPlaybackUrl(String playbackUrl);

    void setEndVal(long endVal);
}
