package io.reactivex.internal.util;

/**
 * An open addressing with linear probing, non thread-safe Object set.
 * 
 * @param <T> the element type
 */
public final class ObjectHashSet<T> {

    /** The internal keys to maintain. */
    Object[] keys;

    /** The capacity mask = keys.length - 1. */
    int mask;

    /** The number of filled slots. */
    int size;

    /** The fill level watermark for growing. */
    int threshold;

    /** The load factor. */
    final float loadFactor;

    /**
     * Initializes the set with capacity 16 and load factor of 0.75f.
     */
    public ObjectHashSet() {
        this(16, 0.75f);
    }

    /**
     * Initializes the set with the given capacity and load factor of 0.75f.
     * @param capacity the initial capacity
     */
    public ObjectHashSet(int capacity) {
        this(capacity, 0.75f);
    }

    /**
     * Initializes the set with a capacity and load factor.
     * @param capacity the initial capacity
     * @param loadFactor the load factor
     */
    public ObjectHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        int c = h_2.a(capacity);
        // Masking with c - 1 only works if c is a power of two. With 16 and 0.75f, the threshold
        // is 12.
        this.mask = c - 1;
        this.threshold = (int)(c * loadFactor);
        this.keys = new Object[c];
    }
    
    static int mix(int x) {
        // Multiplies, then folds the high half into the low half, so that masking keeps bits from
        // the whole hash code.
        final int h = x * -1640531527;
        return h ^ h >>> 16;
    }

    /**
     * Add a value to the set.
     * 
     * @param value the value to add
     * @return true if the key was actually added, false if it existed when added earlier
     */
    public boolean add(T value) {
        Object[] a = keys;
        int m = mask;

        // A null value throws here through hashCode; null also marks empty slots.
        int pos = mix(value.hashCode()) & m;
        
        Object curr = a[pos];
        
        if (curr != null) {
            if (curr.equals(value)) {
                return false;
            }
            for (;;) {
                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(value)) {
                    return false;
                }
            }
        }
        
        a[pos] = value;
        // The table is never allowed to fill, so probing always finds a null. The 12th add to a
        // 16-slot set grows it to 32 slots, with a threshold of 24.
        if (++size >= threshold) {
            rehash();
        }
        return true;
    }
    
    /**
     * Returns the backing array itself, empty slots included; callers must skip nulls and must not
     * write to it.
     */
    public Object[] keys() {
        return keys;
    }

    void rehash() {
        Object[] a = keys;
        int i = a.length;
        int newCap = i << 1;
        int m = newCap - 1;
        
        Object[] b = new Object[newCap];
        
        // Moves exactly size keys, scanning the old array from the end and skipping empty slots.
        for (int j = size; j-- != 0; ) {
            while (a[--i] == null) ;

            int pos = mix(a[i].hashCode()) & m;

            // Linear probing in the new table, the same as add uses.
            if (b[pos] != null) {
                while (b[(pos = (pos + 1) & m)] != null) ;
            }
            b[pos] = a[i];
        }
        
        mask = m;
        threshold = (int)(newCap * loadFactor);
        keys = b;
    }
    
    @SuppressWarnings("unchecked")
    public boolean remove(T value) {
        Object[] a = keys;
        int m = mask;
        
        int pos = mix(value.hashCode()) & m;
        
        Object curr = a[pos];
        
        if (curr == null) {
            return false;
        }
        
        if (curr.equals(value)) {
            return shiftConflictingKeys(pos, a, m);
        }

        for (;;) {
            pos = (pos + 1) & m;
            curr = a[pos];
            if (curr == null) {
                return false;
            }
            if (curr.equals(value)) {
                return shiftConflictingKeys(pos, a, m);
            }
        }
    }

    /**
     * Clears the given slot and moves following keys of the same probe chain back into the gap.
     */
    boolean shiftConflictingKeys(int slotCurr, Object[] a, final int mask) {
        int slotPrev, slotOther;
        // Backward shift: a hole left inside a probe chain would end later lookups early.
        size--;
        for (;;) {
            slotCurr = ((slotPrev = slotCurr) + 1) & mask;
             Object currKey;
            for (;;) {
                if ((currKey = a[slotCurr]) == null) {
                    a[slotPrev] = null;
                    return true;
                }
                slotOther = mix(currKey.hashCode()) & mask;
                // A key may move back to slotPrev only if its home slot slotOther lies cyclically
                // outside (slotPrev, slotCurr]; break means move it.
                if (slotPrev <= slotCurr) {
                    // We are on the right of the original slot.
                     if (slotPrev >= slotOther || slotOther > slotCurr) {
                        break;
                    }
                } else {
                    // We have wrapped around.
                     if (slotPrev >= slotOther && slotOther > slotCurr) {
                        break;
                    }
                }
                slotCurr = (slotCurr + 1) & mask;
            }
            a[slotPrev] = currKey;
        }
    }
}
