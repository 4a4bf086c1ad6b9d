/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.privara.aca.player.aca.playbackstats;

class StatsMarker {
}
