/*
 * Intrusive pool: pooled objects carry their own previous/next links, and ObjectPool keeps them as
 * a stack headed by head. acquire pops the head, or calls create when the stack is empty. release
 * calls reset, then pushes. A ReentrantLock guards the list only when threadSafe is set; otherwise
 * the caller must keep the pool on one thread.
 */
package tv.privara.aca.common.pool;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Poolable<T> {

    public T previous;
    public T next;

    /**
     * Hook for subclasses to clear their state; release calls it before the push, even when the
     * push is then skipped.
     */
    protected void reset() {
    }

    public abstract static class ObjectPool<T extends Poolable<T>> {

        private final Lock lock;
        private final int maxSize;

        private T head;

        private int size;

        public ObjectPool(int maxSize, boolean threadSafe) {
            this.lock = threadSafe ? new ReentrantLock() : null;
            this.maxSize = maxSize;
        }

        public abstract T create();

        public void release(T t) {
            t.reset();
            pushHead(t);
        }

        public T acquire() {
            T t = popHead();
            return t != null ? t : create();
        }

        private void pushHead(T t) {
            lockPool();
            try {
                // Skips the push when the pool is full or the object is already linked. Being the
                // head, or having a non-null link, counts as linked. A double release therefore
                // cannot corrupt the list, and a skipped object is simply not kept.
                if (size >= maxSize || head == t || t.previous != null || t.next != null) {
                    return;
                }

                if (head != null) {
                    head.previous = t;
                }
                t.next = head;
                head = t;

                ++size;

            } finally {
                unlockPool();
            }
        }

        private T popHead() {
            T t;
            lockPool();
            try {
                if (head == null) {
                    return null;
                }

                t = head;
                T next = t.next;
                if (next != null) {
                    // The new head must have no previous link, matching the state pushHead expects
                    // of a head.
                    next.previous = null;
                }
                head = next;
                // Clearing next leaves the popped object unlinked, so its later release passes the
                // link check in pushHead.
                t.next = null;

                --size;

            } finally {
                unlockPool();
            }
            return t;
        }

        private void lockPool() {
            if (lock != null) {
                lock.lock();
            }
        }

        private void unlockPool() {
            if (lock != null) {
                lock.unlock();
            }
        }

    }

}
