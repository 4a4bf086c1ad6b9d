package playbackstats;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

import java.util.ArrayList;
import java.util.List;

import tracks.AudioTrackInfo;

/**
 * Audio tracks of the player's current stream, read from the player and selected through the
 * track selector.
 */
public final class PlaybackStats {
    private final Player player;
    private final DefaultTrackSelector trackSelector;

    PlaybackStats(Player player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }

    public List<AudioTrackInfo> getAudioTracks(Context context) {
        DefaultTrackNameProvider names = new DefaultTrackNameProvider(context.getResources());
        List<AudioTrackInfo> result = new ArrayList<>();
        List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
        for (int g = 0; g < groups.size(); g++) {
            Tracks.Group group = groups.get(g);
            if (group.getType() != C.TRACK_TYPE_AUDIO) continue;
            for (int i = 0; i < group.length; i++) {
                if (!group.isTrackSupported(i)) continue;
                Format format = group.getTrackFormat(i);
                result.add(new AudioTrackInfo(names.getTrackName(format), format.language != null ? format.language : "", g, i, group.isTrackSelected(i)));
            }
        }
        return result;
    }

    public void selectAudioTrack(AudioTrackInfo track) {
        List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
        if (track.getGroupIndex() >= groups.size()) return;
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setOverrideForType(new TrackSelectionOverride(groups.get(track.getGroupIndex()).getMediaTrackGroup(), track.getTrackIndex())));
    }
}
