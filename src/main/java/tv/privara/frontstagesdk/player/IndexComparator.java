/*
 * Orders samples oldest first by insertion index, so the window trims from the front.
 */
package tv.privara.frontstagesdk.player;

import java.util.Comparator;

final class IndexComparator implements Comparator<BandwidthWindow.Sample> {
    @Override
    public int compare(BandwidthWindow.Sample a, BandwidthWindow.Sample b) {
        return a.index - b.index;
    }
}
