package tv.privara.frontstagesdk.model;

import tv.privara.aca.api.model.PlayableModel;

/**
 * Mark specific video content that can be started when user opens it
 */
public interface PlayAtStart extends PlayableModel {

    /**
     * Tells if the video should be started when its page opened
     *
     * @return {@code true} if the content should be started automatically,
     * {@code false} otherwise
     */
    boolean isStartPlay();

    /**
     * Defines the bookmark position value
     */
    void setBookmarkPosition (long pos);

    /**
     * Tells if the video should be started when its page opened
     *
     * @param startPlay {@code true} if the content should be started,
     *                  {@code false} otherwise
     */
    void setStartPlay (boolean startPlay);
}
