/*
 * Bitmap LRU measured in bytes through getByteCount, so its maximum size is a byte budget rather
 * than an entry count.
 */
package tv.privara.aca.domain.channels;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<Integer, Bitmap> {
    BitmapLruCache(int maxCacheSize) {
        super(maxCacheSize);
    }

    @Override
    protected int sizeOf(Integer integer, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
