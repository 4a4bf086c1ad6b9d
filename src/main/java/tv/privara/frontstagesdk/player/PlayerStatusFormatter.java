/*
 * Renders a BasePlayer's state as one short status line. It starts with the media type, then
 * either a stopped/error section or a play state with buffer, position, size and bandwidth
 * figures, followed by live, drm, retry and spinner tags. The text is written into a StringBuilder
 * reused per thread and returned directly. The next call on the same thread overwrites it, so
 * callers must copy it to keep it.
 */
package tv.privara.frontstagesdk.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public final class PlayerStatusFormatter {

    /**
     * Keyed by thread id; entries are never removed, so each calling thread keeps its own builder.
     */
    private static final Map<Long, StringBuilder> builderByThread = new ConcurrentHashMap<Long, StringBuilder>();
    private static char spinnerChar;

    /**
     * Only the current thread inserts under its own id, so the get-then-put cannot clash with
     * another thread.
     */
    private static StringBuilder getThreadBuilder() {
        Long threadId = Thread.currentThread().getId();

        StringBuilder builder = builderByThread.get(threadId);
        if (builder == null) {
            builder = new StringBuilder(164);
            builderByThread.put(threadId, builder);
        }

        return builder;
    }

    // Cycles the spinner through - \ | /
    private static char nextSpinnerChar(char ch) {
        // The static field starts as the zero char, which hits the default, so the first buffering
        // call shows '|'.
        switch (ch) {
        case '-':
            return '\\';
        case '/':
            return '-';
        case '\\':
            return '|';
        case '|':
            return '/';
        default:
            return '|';
        }
    }

    /**
     * Writes text such as " s:1500x60000". A non-positive side prints '?', and nothing is written
     * when both sides are non-positive.
     */
    private static void appendRange(StringBuilder builder, char symbol, long from, long to) {
        if ((0L < from) || (0L < to)) {
            builder.append(' ');
            builder.append(symbol);
            builder.append(':');
            if (0L < from)
                builder.append(from);
            else
                builder.append('?');
            builder.append('x');
            if (0L < to)
                builder.append(to);
            else
                builder.append('?');
        }
    }

    public static CharSequence formatStatus(BasePlayer info) {
        StringBuilder builder = getThreadBuilder();
        builder.setLength(0);

        // A null player yields the cleared, empty builder.
        if (info == null)
            return builder;

        builder.append(info.getMediaType());
        builder.append(':');

        if (info.isEnded()) {
            builder.append("stopped");

            ExceptionWithErrorCode errorInfo = info.getErrorInfo();
            // Integer.MIN_VALUE marks an absent code or extra; code 255 with extra 2 prints "
            // err:0xff_0x2".
            if ((null != errorInfo) && (Integer.MIN_VALUE != errorInfo.getErrorCode())) {
                builder.append(' ');
                builder.append("err");
                builder.append(':');

                builder.append("0x");
                builder.append(Integer.toHexString(errorInfo.getErrorCode()));

                if (Integer.MIN_VALUE != errorInfo.getExtra()) {
                    builder.append('_');
                    builder.append("0x");
                    builder.append(Integer.toHexString(errorInfo.getExtra()));
                }
            }
        } else if (info.isPrepared() || info.isReady() || info.isFullScreen()) {
            // Play/Pause status

            boolean bufferingAudio = false;

            if (info.isPrepared()) {
                bufferingAudio = !info.isAudioPlaying();

                builder.append(bufferingAudio ? "paused" : "playing");
                builder.append(' ');
                builder.append(info.getBufferHealth());
                builder.append('(');
                builder.append(info.getSystemTime());
                builder.append(')');
            } else if (info.isReady())
                builder.append("prepared");
            else
                builder.append("preparing");

            appendRange(builder, 's', info.getBufferedMs(), info.getDurationMs());

            appendRange(builder, 'q', info.getError(), info.getPosition());

            long bufferPosition = info.getBufferPosition();
            if (0 < bufferPosition) {
                builder.append(' ');
                PlaybackUrlUtils.appendSize(builder, bufferPosition);
                long bandwidth = info.getBandwidth();
                // A negative bandwidth shows as "(?)"; the whole size group is skipped unless
                // bufferPosition is positive.
                if (0 <= bandwidth) {
                    builder.append('(');
                    PlaybackUrlUtils.appendSize(builder, bandwidth);
                } else {
                    builder.append('(');
                    builder.append('?');
                }

                builder.append(')');
            }

            long duration3 = info.getDuration3();
            // Unlike the other figures, zero is still printed here.
            if (0 <= duration3) {
                builder.append(' ');
                builder.append("bnd:");
                PlaybackUrlUtils.appendSize(builder, duration3);
            }
        }

        // The live and drm tags are added in every state, including stopped.
        if (info.isLive()) {
            builder.append(' ');
            builder.append("live");
        }

        if (info.isDrm()) {
            builder.append(' ');
            builder.append("drm");
        }

        // Retry

        if (0 < info.getVideoWidth()) {
            // The retry count comes from getVideoWidth and appears only when positive.
            builder.append(' ');
            builder.append("retry");
            builder.append(':');
            builder.append(info.getVideoWidth());
        }

        // Spinner

        if (info.isVideoBuffering() || info.isAudioBuffering()) {
            // Shared across threads and callers, it advances one step per buffering call so that
            // successive refreshes animate.
            spinnerChar = nextSpinnerChar(spinnerChar);
            builder.append(' ');
            builder.append(spinnerChar);
        }

        return builder;
    }
}
