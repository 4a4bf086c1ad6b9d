package playbackstats;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class PlaybackStatsFactory {
    private PlaybackStatsFactory() {
    }

    public static PlaybackStats create(Player player, DefaultTrackSelector trackSelector) {
        return new PlaybackStats(player, trackSelector);
    }
}
