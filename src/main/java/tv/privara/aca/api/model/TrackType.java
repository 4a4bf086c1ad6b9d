/*
 * Two constants distinguish audio tracks from subtitle tracks.
 */
package tv.privara.aca.api.model;

public enum TrackType {
    Audio, Subtitles
}
