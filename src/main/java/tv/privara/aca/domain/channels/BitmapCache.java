/*
 * Loads drawable resources as bitmaps and keeps them in two static caches: a soft-reference map
 * for full-size decodes and a byte-budgeted LRU for decodes scaled to a requested height or width.
 * getBitmap serves full-size images from the soft map. The decodeScaled methods check the LRU,
 * read the bounds and then decode at the target scale, and optionally cache the result. On Jelly
 * Bean and older they retry as ARGB_8888 when an ALPHA_8 result fails the GL type check. Failed
 * decodes fall back to the no-image drawable, and all state is created when the class is first
 * loaded.
 */
package tv.privara.aca.domain.channels;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.domain.DrawableResources;

public class BitmapCache {
    private static final int maxCacheSize;
    private static LruCache<Integer,Bitmap> memoryCache;
    /**
     * Full-size bitmaps by resource id. Entries are never removed; once the collector clears a
     * reference, the next getBitmap call finds null and decodes again.
     */
    private static HashMap<Integer, SoftReference<Bitmap>> softCache;

    static  {
        // Runs on first use of the class, so Services.getContext() must already return a context
        // by then. The LRU gets half of computeCacheSize: with a memory class of 256 MB that is
        // 268435456 / 7 = 38347922 bytes, halved to 19173961.
        maxCacheSize = computeCacheSize(Services.getContext()) / 2;
        memoryCache = new BitmapLruCache(maxCacheSize);
        softCache = new HashMap<Integer, SoftReference<Bitmap>>();
    }

    /**
     * Returns one seventh of the per-app heap limit in bytes, the same unit BitmapLruCache
     * measures with getByteCount.
     */
    private static int computeCacheSize(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        // The larger limit applies only when the manifest requests a large heap and the platform
        // offers getLargeMemoryClass, which first appeared in Honeycomb.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        return memoryClass * 1024 * 1024 / 7;
    }

    public static Bitmap getNoImageBitmap() {
        return getBitmap(DrawableResources.no_image_res_error);
    }

    /**
     * Returns the cached full-size bitmap for resId, decoding and storing it on a miss. A failed
     * decode returns the no-image bitmap instead, and null only when the no-image drawable itself
     * fails to decode; that check is what stops the recursion below.
     */
    public static Bitmap getBitmap(int resId) {
        SoftReference<Bitmap> sb = softCache.get(resId);
        Bitmap b = sb != null ? sb.get() : null;

        if (b == null) {
            b = decodeArgb8888(resId);
            if (b != null) {
                softCache.put(resId, new SoftReference<Bitmap>(b));
            } else if (resId == DrawableResources.no_image_res_error) {
                return null;
            } else {
                return getBitmap(DrawableResources.no_image_res_error);
            }
        }
        return b;
    }

    public static Bitmap getScaledByHeight(int resId, int height, final Bitmap.Config config) {
        return decodeScaledByHeight(resId, height, config, true);
    }

    /**
     * Returns the drawable scaled so its height equals the requested height, with the width
     * following in proportion. When the cached entry does not match, a new decode is stored under
     * drawableId if cache is true, replacing whatever was cached for that id.
     */
    public static Bitmap decodeScaledByHeight(final int drawableId, final int height, final Bitmap.Config config, boolean cache) {
        // The LRU key is only the drawable id, so a cached bitmap is returned only when its height
        // and config match the request.
        Bitmap cached = memoryCache.get(drawableId);
        if (cached != null && !cached.isRecycled() && cached.getHeight() == height && cached.getConfig() == config) {
            return cached;
        }
        Bitmap bitmap = null;
        final Resources resources = Services.getContext().getResources();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels, so outHeight is all
        // this call yields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, drawableId, options);
        int dimension = options.outHeight;
        // A non-positive height means the bounds pass could not read the resource, so bitmap stays
        // null and the no-image bitmap is returned.
        if (dimension > 0) {
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config;
            options.inScaled = true;
            // The density fields make the decoder scale by inTargetDensity / inDensity, here
            // requested height over measured height. A 400 by 200 image asked for at height 50
            // decodes at 100 by 50.
            options.inDensity = dimension;
            options.inTargetDensity = height;
            bitmap = BitmapFactory.decodeResource(resources, drawableId, options);
        }
        if (bitmap == null) {
            return getNoImageBitmap();
        }
        // On Jelly Bean and older, an ALPHA_8 result is probed with GLUtils.getType, which throws
        // IllegalArgumentException for a type GL cannot take; the image is then decoded again as
        // ARGB_8888.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && config.equals(Bitmap.Config.ALPHA_8)) {
            try {
                GLUtils.getType(bitmap);
            } catch (IllegalArgumentException e) {
                Logger.logWarn(Logger.GL, "illegal bitmap type ; changing config to ARGB_8888");
                // The inner call caches its own result under drawableId whatever the cache flag
                // says. Its ARGB_8888 config does not re-enter the ALPHA_8 branch, so this
                // recurses at most once.
                bitmap = getScaledByHeight(drawableId, height, Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    return getNoImageBitmap();
                }
            }
        }
        if (cache) {
            memoryCache.put(drawableId, bitmap);
        }
        return bitmap;
    }

    private static Bitmap decodeBitmap(final int drawableId, final Bitmap.Config config) {
        final Resources resources = Services.getContext().getResources();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(resources, drawableId);
    }

    private static Bitmap decodeArgb8888(int resId) {
        return decodeBitmap(resId, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap getScaledByWidth(final int drawableId, final int width, final Bitmap.Config config) {
        return decodeScaledByWidth(drawableId, width, config, true);
    }

    /**
     * Same steps as decodeScaledByHeight, but fixing the width. Both methods share the LRU and its
     * drawable-id key, so alternating height and width requests for one id miss each time and
     * replace the entry.
     */
    public static Bitmap decodeScaledByWidth(final int drawableId, final int width, final Bitmap.Config config, boolean cache) {
        Bitmap cached = memoryCache.get(drawableId);
        if (cached != null && !cached.isRecycled() && cached.getWidth() == width && cached.getConfig() == config) {
            return cached;
        }
        Bitmap bitmap = null;
        final Resources resources = Services.getContext().getResources();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, drawableId, options);
        // The scale factor is requested width over measured width, so a 400-wide image asked for
        // at 100 decodes at a quarter size in both directions.
        int dimension = options.outWidth;
        if (dimension > 0) {
        	options.inJustDecodeBounds = false;
	        options.inPreferredConfig = config;
	        options.inScaled = true;
	        options.inDensity = dimension;
	        options.inTargetDensity = width;
	        bitmap = BitmapFactory.decodeResource(resources, drawableId, options);
        }
        if (bitmap == null) {
            return getNoImageBitmap();
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && config.equals(Bitmap.Config.ALPHA_8)) {
            try {
                GLUtils.getType(bitmap);
            } catch (IllegalArgumentException e) {
                Logger.logWarn(Logger.GL, "illegal bitmap type ; changing config to ARGB_8888");
                bitmap = getScaledByWidth(drawableId, width, Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    return getNoImageBitmap();
                }
            }
        }
        if (cache) {
            memoryCache.put(drawableId, bitmap);
        }
        return bitmap;
    }
}
