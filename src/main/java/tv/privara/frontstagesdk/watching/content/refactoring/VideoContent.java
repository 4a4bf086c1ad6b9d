/*
 * Contract for playable content: the URL to play, the start offset, the player callback, whether
 * to hide the view, and its VideoType.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import tv.privara.frontstagesdk.watching.PlayerCallback;

public interface VideoContent {

    public PlayerCallback getCallback();

    public long getStartSeek();

    public VideoType getVideoType();

    public String getVideoUrl();

    public boolean shouldHideView();
}
