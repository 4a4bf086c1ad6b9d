/*
 * Minimal control surface that AcaPlayer implements: loading content and reading the playing
 * state, position, duration and buffered position.
 */
package tv.privara.aca.player.aca;

import tv.privara.aca.player.aca.content.ContentItem;

public interface PlayerControl {
    void load(ContentItem item, long startPosition, boolean autoStart, boolean useDefaultUi);

    boolean isPlaying();

    long getPosition();

    long getDuration();

    long getBufferedPosition();
}
