/*
 * Orders byte arrays by length, shortest first, for size-sorted pool lookups.
 */
package tv.privara.aca.common.pool;

import java.util.Comparator;

final class ByteArrayLengthComparator implements Comparator<byte[]> {

    @Override
    public int compare(byte[] lhs, byte[] rhs) {
        return lhs.length - rhs.length;
    }

}
