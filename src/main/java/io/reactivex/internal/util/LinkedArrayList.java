package io.reactivex.internal.util;

/**
 * A linked list of arrays holding multiple values per node;
 * the last slot of each node links to the next node.
 * @param <T> the contained value type
 */
public class LinkedArrayList<T> {

    /**
     * Values per node. Each node array has capacity + 1 slots, and the extra slot holds the next
     * node.
     */
    final int capacity;
    
    final Object[] head;
    
    Object[] tail;
    
    /**
     * Counts the filled slots of the tail node only, not all values.
     */
    int size;
    
    public LinkedArrayList(int capacity) {
        this.capacity = capacity;
        Object[] n = new Object[capacity + 1];
        head = n;
        tail = n;
    }
    
    @SuppressWarnings("unchecked")
    public void forEachWhile(LinkedArrayPredicate<? super T> consumer) {
        Object[] a = head;
        final int c = capacity;

        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                // A null slot marks the end of the filled part, so a null value would hide
                // everything after it.
                if (o == null) {
                    break;
                }
    
                if (consumer.test((T)o)) {
                    return;
                }
            }
            a = (Object[])a[c];
        }
    }
    
    public void add(final T value) {
        final int c = capacity;
        int i = size;
        // The tail is full, so a new node is linked. With capacity 4, the fifth add goes to slot 0
        // of a second node and size becomes 1.
        if (i == c) {
            Object[] n = new Object[c + 1];
            tail[c] = n;
            
            tail = n;
            i = 0;
        }
        tail[i] = value;
        size = i + 1;
    }
    
    public interface LinkedArrayPredicate<T> extends io.reactivex.b.h_2<T> {
        @Override
        boolean test(T value);
    }
}
