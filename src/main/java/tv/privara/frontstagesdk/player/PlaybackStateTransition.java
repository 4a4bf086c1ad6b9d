/*
 * A transition carrying two codes, a terminal flag and an error-derived variant.
 */
package tv.privara.frontstagesdk.player;

interface PlaybackStateTransition {
    PlaybackStateTransition withError(PlaybackException e);

    int getFirstCode();

    int getSecondCode();

    boolean isTerminal();
}
