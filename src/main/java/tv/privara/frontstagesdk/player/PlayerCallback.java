/*
 * Defines the events a player reports, most of them tagged with the URL being played, and a
 * wrapper that binds one callback to one URL. Player code holds a UrlBoundListener and calls its
 * notify methods with only the event data. Each method passes the stored URL to the callback and
 * does nothing when the callback is null, so a listener can exist without a receiver.
 */
package tv.privara.frontstagesdk.player;

import android.graphics.Bitmap;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

public interface PlayerCallback {
  void onSeek(String url, long position);
  
  void onFrame(Bitmap bitmap, long position);
  
  void onScalingModeChanged(String url, VideoScalingMode scalingMode);

  void onError(String url, ExceptionWithErrorCode error);
  
  void onPlayingChanged(String url, boolean playing);
  
  void onStart(String url);
  
  void onPrepared(String url, boolean prepareResult);
  
  void onProgress(String url, long currentPosition);
  
  void onComplete(String url);
  
  void onStop(String url);

  /**
   * The URL is set once at construction in a final field, so a listener always reports the same
   * URL.
   */
  final class UrlBoundListener {
    final PlayerCallback callback;
    final String url;

    public UrlBoundListener(PlayerCallback callback, String url) {
      this.callback = callback;
      this.url = url;
    }

    public void notifyScalingModeUnused() {
      if (callback != null) callback.onComplete(url);
    }

    public void notifySeek(long position) {
      if (callback != null) callback.onSeek(url, position);
    }

    public void notifyFrame(Bitmap bitmap, long position) {
      // Only the bitmap and position are forwarded, because onFrame takes no URL.
      if (callback != null) callback.onFrame(bitmap, position);
    }

    public void notifyScalingMode(VideoScalingMode scalingMode) {
      if (callback != null) callback.onScalingModeChanged(url, scalingMode);
    }

    public void notifyError(ExceptionWithErrorCode error) {
      if (callback != null) callback.onError(url, error);
    }

    public void notifyPlayingChanged(boolean playing) {
      if (callback != null) callback.onPlayingChanged(url, playing);
    }

    public void notifyStart() {
      if (callback != null) callback.onStart(url);
    }

    public void notifyPrepared(boolean prepareResult) {
      if (callback != null) callback.onPrepared(url, prepareResult);
    }

    public void notifyProgress(long currentPosition) {
      if (callback != null) callback.onProgress(url, currentPosition);
    }

    public void notifyStop() {
      if (callback != null) callback.onStop(url);
    }
  }
}
