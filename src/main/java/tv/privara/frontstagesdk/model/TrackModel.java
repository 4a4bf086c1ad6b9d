package tv.privara.frontstagesdk.model;

import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * Content that carries audio and subtitle track lists from the server.
 */
public interface TrackModel {

    Tracks getTracks(TrackType type);

    boolean hasTracks(TrackType trackType, CurrentContent currentContent);
}
