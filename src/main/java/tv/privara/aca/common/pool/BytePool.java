/*
 * Recycles byte arrays within a total byte budget. Each released buffer goes into an
 * insertion-order list and a length-sorted list. acquire takes the shortest stored buffer that is
 * long enough. Trimming then drops the oldest buffers until the total fits maxSize. Every method
 * is synchronized, because both lists and totalSize must change together.
 */
package tv.privara.aca.common.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BytePool {

    protected static final Comparator<byte[]> sizeComparator = new ByteArrayLengthComparator();

    private final int maxSize;

    /**
     * The buffers in insertion order
     */
    private List<byte[]> insertionOrder = new LinkedList<byte[]>();

    /**
     * The buffers sorted by size
     */
    private List<byte[]> sortedBySize = new ArrayList<byte[]>(64);

    private int totalSize = 0;

    public BytePool(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized byte[] acquire(int size) {

        byte[] result = null;

        // The list ascends by length, so the first fit is the smallest fit: acquire(100) with
        // stored lengths 64, 128 and 512 returns the 128-byte array, which is longer than asked
        // for.
        for (int i = 0; i < sortedBySize.size(); i++) {
            byte[] buf = sortedBySize.get(i);
            if (buf.length >= size) {
                result = buf;
                totalSize -= result.length;
                sortedBySize.remove(i);
                insertionOrder.remove(result);
                break;
            }
        }

        // On a miss the new array has exactly the requested size and is not tracked until it is
        // released.
        return result != null ? result : new byte[size];
    }

    private synchronized void trimToMaxSize() {
        byte[] buf;
        while (totalSize > maxSize) {
            buf = insertionOrder.remove(0);
            // List.remove(Object) uses equals, which for arrays is identity, so only this exact
            // buffer is removed.
            sortedBySize.remove(buf);
            totalSize -= buf.length;
        }
    }

    public synchronized void release(byte[] buf) {

        // A single buffer longer than the whole budget is dropped rather than stored and then
        // trimmed at once.
        if (buf == null || buf.length > maxSize) {
            return;
        }

        insertionOrder.add(buf);
        int pos = Collections.binarySearch(sortedBySize, buf, sizeComparator);
        if (pos < 0) {
            // binarySearch returns -(insertionPoint) - 1 when no equal length exists; -3 becomes
            // position 2. On an equal length it inserts at the matching index.
            pos = -pos - 1;
        }
        sortedBySize.add(pos, buf);
        totalSize += buf.length;

        trimToMaxSize();
    }

}
