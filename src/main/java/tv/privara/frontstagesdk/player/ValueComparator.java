/*
 * Ascending value order for percentile lookup; equal values compare as zero, which keeps the sort
 * stable.
 */
package tv.privara.frontstagesdk.player;

import java.util.Comparator;

final class ValueComparator implements Comparator<BandwidthWindow.Sample> {
    @Override
    public int compare(BandwidthWindow.Sample a, BandwidthWindow.Sample b) {
        return a.value < b.value ? -1 : b.value < a.value ? 1 : 0;
    }
}
