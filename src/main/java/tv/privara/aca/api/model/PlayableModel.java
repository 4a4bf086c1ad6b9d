/*
 * Contract for content that can be played, exposing a resume position and a total length.
 */
package tv.privara.aca.api.model;

public interface PlayableModel {

    long getBookmarkPosition();

    long getDuration();

}
