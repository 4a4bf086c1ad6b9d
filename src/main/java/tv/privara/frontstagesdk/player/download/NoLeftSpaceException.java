/*
 * Reported through onError when the estimated remaining size reaches available space.
 */
package tv.privara.frontstagesdk.player.download;

public class NoLeftSpaceException extends Exception {
}
