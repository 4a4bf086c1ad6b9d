/*
 * Builds a one-line text summary of a JustPlayer: its name, then a state word (stopped with error
 * codes, playing or paused with start timings, or preparing/prepared), video sizes, bitrates and
 * bandwidth, then live, drm, retry and buffering markers. Each thread reuses its own
 * StringBuilder, cached by thread id. dump returns that builder itself, so the next dump on the
 * same thread overwrites the earlier result. A static sign moves one step each time a dump sees
 * buffering, which draws a spinner across successive calls.
 */
package tv.privara.frontstagesdk.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public final class PlayerStateDumper {
    
    /**
     * Keyed by Thread.getId; entries are never removed, so the map keeps one builder for every
     * thread that has ever dumped.
     */
    private static final Map<Long, StringBuilder> BUILDERS = new ConcurrentHashMap<Long, StringBuilder>();
    /**
     * Starts as '\0', which getPlayabckBufSign maps to '|'; this one value is shared by all
     * threads.
     */
    private static char BUFFERING_SIGN;

    private PlayerStateDumper() {};
    
    /**
     * Writes nothing when neither side is positive; otherwise a side that is not positive prints
     * as '?'. For example, prefix 's', width 1280 and height 0 give " s:1280x?".
     */
    private static void addDimens(StringBuilder sb, char prefix, long width, long height) {
        if ((0 < width) || (0 < height)) {
            sb.append(' ').append(prefix).append(':');
            if (0 < width) {
                sb.append(width);
            } else {
                sb.append('?');
            }
            sb.append('x');
            if (0 < height) {
                sb.append(height);
            } else {
                sb.append('?');
            }
        }
    }

    public static CharSequence dump(JustPlayer player) {
        StringBuilder sb = obtainStringBuilder();
        // Clears the reused builder before writing, so a null player gets it back empty.
        sb.setLength(0);
        
        if (player == null) {
            return sb;
        }
        
        sb.append(player.getName()).append(':');
        if (player.isPlaybackStopped()) {
            sb.append("stopped");
            final ExceptionWithErrorCode error = player.getPlaybackError();
            // Integer.MIN_VALUE marks an absent code or extra; code 255 with no extra gives "
            // err:0xff", and with extra 2 it gives " err:0xff_0x2".
            if ((error != null) && (error.getErrorCode() != Integer.MIN_VALUE)) {
                sb.append(' ').append("err:").append("0x");
                sb.append(Integer.toHexString(error.getErrorCode()));
                if (error.getExtra() != Integer.MIN_VALUE) {
                    sb.append('_').append("0x").append(Integer.toHexString(error.getExtra()));
                }
            }
        } else if (player.isPlaybackStarted() || player.isPlaybackPrepared() || 
                player.isPlaybackPreparing()) {
            if (player.isPlaybackStarted()) {
                boolean playing = player.isPlaybackPlaying();
                sb.append('p');
                if (playing) {
                    sb.append("laying");
                } else {
                    sb.append("aused");
                }
                // Shows the start duration followed by the average in parentheses, for example
                // "playing 850(900)".
                sb.append(' ').append(player.getPlaybackStartDuration()).append('(');
                sb.append(player.getPlaybackStartAverageDuration()).append(')');
            } else {
                boolean prepared = player.isPlaybackPrepared();
                sb.append("prepar");
                if (prepared) {
                    sb.append("ed");
                } else {
                    sb.append("ing");
                }                
            }
            addDimens(sb, 's', player.getCurrentVideoSizeWidth(), player.getCurrentVideoSizeHeight());
            addDimens(sb, 'q', player.getCurrentVideoWidth(), player.getCurrentVideoHeight());

            long bitrate = player.getCurrentBitrate();
            // Bitrate is written only when it is positive, and the maximum in parentheses becomes
            // '?' when it is negative; bandwidth is written whenever it is zero or more.
            if (0 < bitrate) {
                sb.append(' ');                
                PlaybackHelper.addBitrate(sb, bitrate);
                long maxBitrate = player.getMaxBitrate();
                sb.append('(');
                if (0 <= maxBitrate) {
                    PlaybackHelper.addBitrate(sb, maxBitrate).append(')');
                } else {
                    sb.append('?').append(')');
                }
            }
            
            long bandwidth = player.getBandwidth();
            if (0 <= bandwidth) {
                sb.append(' ');                
                sb.append("bnd").append(':');
                PlaybackHelper.addBitrate(sb, bandwidth);
            }
        }
                
        if (player.isLive()) {
            sb.append(' ').append("live");
        }
        
        if (player.isDrmUsed()) {
            sb.append(' ').append("drm");
        }
        
        if (0 < player.getRetryCounter()) {
        	sb.append(' ').append("retry").append(':').append(player.getRetryCounter());
        }
        
        if (player.isAudioBuffering() || player.isVideoBuffering()) {
            // The sign moves one step only on dumps that see audio or video buffering, so repeated
            // dumps while buffering show | / - \ in turn.
            BUFFERING_SIGN = getPlayabckBufSign(BUFFERING_SIGN);
            sb.append(' ').append(BUFFERING_SIGN);
        }
        
        return sb;
    }
    
    /**
     * Cycles | to / to - to \ and back to |; any other char, including the initial '\0', restarts
     * at '|'.
     */
    private static char getPlayabckBufSign(char prevSign) {
        switch (prevSign) {
        case '|': return '/';
        case '/': return '-';
        case '-': return '\\';
        }
        return '|';        
    }

    private static StringBuilder obtainStringBuilder() {
        // Uses only the current thread's id as the key, so each thread gets its own builder; the
        // initial capacity of 164 is just a starting size and StringBuilder grows as needed.
        Long key = Thread.currentThread().getId();
        StringBuilder value = BUILDERS.get(key);
        if (value == null) {
            value = new StringBuilder(164);
            BUILDERS.put(key, value);
        }
        return value;
    }

}
