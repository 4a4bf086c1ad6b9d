/*
 * ByteArrayOutputStream whose backing array comes from a BytePool and goes back to it. Writes grow
 * the buffer by acquiring a larger pool array, copying the written bytes and releasing the old
 * array. close returns the array and leaves buf null.
 */
package tv.privara.aca.common.pool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final BytePool pool;

    public PooledByteArrayOutputStream(BytePool pool, int size) {
        super();
        this.pool = pool;
        // The array is at least 256 bytes, and the pool may hand back a longer one.
        this.buf = this.pool.acquire(Math.max(size, 256));
    }

    private void ensureCapacity(int extraCapacity) {
        if (count + extraCapacity <= buf.length) {
            return;
        }

        // Doubles the needed length: count 300 plus 100 extra asks for 800 bytes.
        int newSize = (count + extraCapacity) * 2;

        // allocate new buffer
        byte[] newBuf = pool.acquire(newSize);

        // copy the contents of the old buffer
        System.arraycopy(buf, 0, newBuf, 0, count);

        // release old buffer
        pool.release(buf);

        // start using new buffer
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        pool.release(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        // After close buf is null, and BytePool.release ignores null, so the array is not released
        // a second time.
        pool.release(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }

}
