/*
 * Declares the callbacks that a player reports its lifecycle, track, bitrate, scaling, preview,
 * warning and error events through. All of them except the preview callback carry the content URL
 * the event concerns. EventDispatcher fixes one listener and one URL at construction and forwards
 * each send call to the matching callback. When the listener is null, it drops the event, so
 * callers need no null checks of their own.
 */
package tv.privara.frontstagesdk.player;

import android.graphics.Bitmap;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public interface PlaybackListener {

    public void onPlaybackAudioTrackChanged(String contentUrl, String audioTrack);

    public void onPlaybackBitrateChanged(String contentUrl, long bpsBits);

    public void onPlaybackError(String contentUrl, ExceptionWithErrorCode error);

    public void onPlaybackInfo(String contentUrl, int what, int extra);

    public void onPlaybackInit(String contentUrl);

    public void onPlaybackPaused(String contentUrl);

    public void onPlaybackSeekCompleted(String contentUrl, long position);

    /**
     * Reports the playing flag, separately from the distinct paused, started and stopped
     * callbacks.
     */
    public void onPlaybackStateChanged(String contentUrl, boolean isPlaying);

    public void onPlaybackStopped(String contentUrl, boolean isError);

    public void onPlaybackStarted(String contentUrl);

    public void onPlaybackSubtitlesTrackChanged(String contentUrl, String subtitlesTrack);

    public void onPlaybackVideoPreview(Bitmap bitmap, long position);

    public void onPlaybackVideoScalingChanged(String contentUrl, VideoScalingMode videoScaling);

    public void onPlaybackWarn(String contentUrl, ExceptionWithErrorCode warn);

    /**
     * Each send method is a guarded one-line forward, and its listener and URL cannot change after
     * construction.
     */
    public final static class EventDispatcher {

        /**
         * Package-private and final, so code in this package can read the bound URL and listener.
         */
        final String contentUrl;
        final PlaybackListener listener;

        /**
         * Either argument may be null; a null listener silences every send method.
         */
        public EventDispatcher(PlaybackListener listener, String contentUrl) {
            this.listener = listener;
            this.contentUrl = contentUrl;
        }

        public void sendAudioTrack(String audioTrack) {
            if (listener != null)
                listener.onPlaybackAudioTrackChanged(contentUrl, audioTrack);
        }

        public void sendBitrate(long bpsBits) {
            if (listener != null)
                listener.onPlaybackBitrateChanged(contentUrl, bpsBits);
        }

        /**
         * Errors and warnings go to separate callbacks, onPlaybackError and onPlaybackWarn, both
         * with the same exception type.
         */
        public void sendError(ExceptionWithErrorCode error) {
            if (listener != null)
                listener.onPlaybackError(contentUrl, error);
        }

        /**
         * Both integers are passed through unchanged, and their meaning is left to the sender and
         * the listener.
         */
        public void sendInfo(int what, int extra) {
            if (listener != null)
                listener.onPlaybackInfo(contentUrl, what, extra);
        }

        public void sendInit() {
            if (listener != null)
                listener.onPlaybackInit(contentUrl);
        }

        public void sendPaused() {
            if (listener != null)
                listener.onPlaybackPaused(contentUrl);
        }

        public void sendSeekCompletedPosition(long position) {
            if (listener != null)
                listener.onPlaybackSeekCompleted(contentUrl, position);
        }

        public void sendStateChanged(boolean isPlaying) {
            if (listener != null)
                listener.onPlaybackStateChanged(contentUrl, isPlaying);
        }

        public void sendStarted() {
            if (listener != null)
                listener.onPlaybackStarted(contentUrl);
        }

        /**
         * The flag is passed on as the listener's isError argument.
         */
        public void sendStopped(boolean isAfterError) {
            if (listener != null)
                listener.onPlaybackStopped(contentUrl, isAfterError);
        }

        public void sendSubtitlesTrack(String subtitlesTrack) {
            if (listener != null)
                listener.onPlaybackSubtitlesTrackChanged(contentUrl, subtitlesTrack);
        }

        /**
         * No content URL is passed, because the listener's preview callback takes only the frame
         * and its position.
         */
        public void sendVideoPreview(Bitmap previewBitmap, long position) {
            if (listener != null)
                listener.onPlaybackVideoPreview(previewBitmap, position);
        }

        public void sendVideoScaling(VideoScalingMode videoScaling) {
            if (listener != null)
                listener.onPlaybackVideoScalingChanged(contentUrl, videoScaling);
        }

        public void sendWarning(ExceptionWithErrorCode warn) {
            if (listener != null)
                listener.onPlaybackWarn(contentUrl, warn);
        }

    }

}
