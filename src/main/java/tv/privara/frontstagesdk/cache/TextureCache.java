/*
 * Turns Android bitmaps into GL textures and keeps them in a byte-limited LRU cache keyed by the
 * bitmap's generation id, so asking again for the same unchanged bitmap returns the texture
 * already uploaded. getTexture is the single path: it checks the key, and on a miss creates an
 * empty CachedTexture from a size-only CachedTextureSpec, then uploads the pixels with raw GLES
 * calls. A texture's GPU memory is freed only through release, which runs when the LRU drops or
 * replaces an entry. The helper getters lazily build a few fixed bitmaps once and keep them in
 * fields, so each maps to a stable cache key.
 */
package tv.privara.frontstagesdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLUtils;
import android.util.LruCache;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SimpleObjectCounter;

import static android.opengl.GLES20.*;

/**
 * Texture cache for bitmaps, keyed by the bitmap generation id.
 */
public final class TextureCache {
    /**
     * Sentinel id: getTexture skips the lookup for a bitmap with this generation id, and release
     * stamps it on a dropped texture so equalsById no longer matches.
     */
    private static final long INVALID_ID = -0x80000000;

    /**
     * Stays null outside debug mode, so every use is null-checked.
     */
    private static final SimpleObjectCounter<Bitmap> BITMAP_COUNTER;
    public static final CachedTexture NULL_TEXTURE =
            new CachedTexture(new CachedTextureSpec(0, 0), INVALID_ID, 0);
    private final LruCache<Long, CachedTexture> cache;
    private final Bitmap[] bitmapSpinnerFrames = new Bitmap[C.SPINNER_FRAME_COUNT];
    private Bitmap bitmapNoImage, bitmapProgramGradient, bitmapRectangleShape1x1, bitmapVodGradient;

    static {
        if (TheApplication.getPolicies().isDebugMode())
            BITMAP_COUNTER = new SimpleObjectCounter<>();
        else
            BITMAP_COUNTER = null;
        // The shared placeholder is released at once, so its id is INVALID_ID and it keeps no GL
        // texture.
        NULL_TEXTURE.release();
    }


    /**
     * For example, if the Picasso default is 30,000,000 bytes, this cache may hold 20,000,000
     * bytes of textures.
     */
    private static int calcMemoryCacheSize(Context context) {
        return (int) (new com.squareup.picasso.LruCache(context).maxSize() * 2f / 3f);
    }

    /**
     * Returns -1 when no counter exists, that is, outside debug mode.
     */
    public static int getBitmapLiveCount() {
        return BITMAP_COUNTER != null ? BITMAP_COUNTER.getLiveCount() : -1;
    }

    private TextureCache() {
        cache = new LruCache<Long, CachedTexture>(calcMemoryCacheSize(TheApplication.getAppContext())) {
            @Override
            protected void entryRemoved(boolean evicted, Long key, CachedTexture oldValue, CachedTexture newValue) {
                // Runs on eviction, on evictAll and when put replaces a key; release is the only
                // way the GPU texture is deleted, because dispose throws.
                super.entryRemoved(evicted, key, oldValue, newValue);
                oldValue.release();
            }

            @Override
            protected int sizeOf(Long key, CachedTexture value) {
                // Entry size is the bitmap's allocation byte count, so the LRU limit is in bytes,
                // not in entries.
                return value.sizeBytes;
            }
        };
    }

    /**
     * Kept in a field so later calls pass the same Bitmap object and hit the same cache key.
     */
    private Bitmap getBitmapNoImage() {
        if (bitmapNoImage == null)
            bitmapNoImage = BitmapFactory.getBitmapFromResource(R.drawable.no_image_res_error);
        return bitmapNoImage;
    }

    private Bitmap getBitmapProgramGradient() {
        if (bitmapProgramGradient == null) {
            int shadowHeight = C.getPosterHeight();
            int shadowWidth = C.getPosterProgramWidth();
            bitmapProgramGradient = BitmapFactory.createGradientBitmap(shadowWidth, shadowHeight,
                    Color.TRANSPARENT, Color.BLACK, Bitmap.Config.ALPHA_8);
        }
        return bitmapProgramGradient;
    }

    private Bitmap getBitmapRectangleShape1x1() {
        if (bitmapRectangleShape1x1 == null)
            bitmapRectangleShape1x1 = BitmapFactory.createSolidBitmap(1, 1, Color.WHITE, Bitmap.Config.ARGB_8888);
        return bitmapRectangleShape1x1;
    }

    /**
     * frame must lie between 0 and C.SPINNER_FRAME_COUNT - 1; the resource name uses frame + 1, so
     * frame 0 loads the prefix followed by "1".
     */
    private Bitmap getBitmapSpinnerFrame(int frame) {
        if (bitmapSpinnerFrames[frame] == null) {
            bitmapSpinnerFrames[frame] = BitmapFactory.getBitmapFromResource(
                    MiscHelper.getDrawableResId(TheApplication.getAppContext().getString(R.string.spinner_resource_prefix) +
                            Integer.toString(frame + 1)),
                    Bitmap.Config.ALPHA_8);
        }
        return bitmapSpinnerFrames[frame];
    }

    private Bitmap getBitmapVodGradient() {
        if (bitmapVodGradient == null) {
            int shadowHeight = C.getPosterHeight();
            int shadowWidth = C.getPosterVodWidth();
            bitmapVodGradient = BitmapFactory.createGradientBitmap(shadowWidth, shadowHeight,
                    Color.TRANSPARENT, Color.BLACK, Bitmap.Config.ALPHA_8);
        }
        return bitmapVodGradient;
    }

    public static TextureCache getInstance() {
        return TextureCacheHolder.INSTANCE;
    }

    public void clear() {
        cache.evictAll();
    }

    public int getMaxSize() {
        return cache.maxSize();
    }

    public int getSize() {
        return cache.size();
    }

    /**
     * Runs GL calls, so the calling thread needs a current GL context; throws
     * IllegalArgumentException for a bitmap BitmapFactory.isValid rejects.
     */
    public CachedTexture getTexture(Bitmap bitmap, boolean generateMipMaps) {
        if (!BitmapFactory.isValid(bitmap))
            throw new IllegalArgumentException("Invalid bitmap:" + Log.printRef(bitmap));
        long id = bitmap.getGenerationId();
        // A hit needs the generation id to be unchanged since the upload.
        CachedTexture result = id != INVALID_ID ? cache.get(id) : null;
        if (result != null)
            return result;

        int height = bitmap.getHeight(), width = bitmap.getWidth();
        if (BITMAP_COUNTER != null)
            BITMAP_COUNTER.addObject(bitmap);

        CachedTextureSpec spec = new CachedTextureSpec(width, height);
        // Creating the texture uploads no pixels, because the spec reports Compressed and its
        // consumeCompressedData is empty; the bytes are uploaded below.
        CachedTexture texture = new CachedTexture(spec, id, bitmap.getAllocationByteCount());
        glBindTexture(GL_TEXTURE_2D, texture.getTextureObjectHandle());

        // Row alignment 1 lets bitmaps whose row length is not a multiple of four, such as the
        // ALPHA_8 gradients, upload without skew.
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        if (generateMipMaps)
            glGenerateMipmap(GL_TEXTURE_2D);

        // The trilinear min filter is used only when mipmaps were generated.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,
                generateMipMaps ? GL_LINEAR_MIPMAP_LINEAR : GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // Storing may evict older entries, whose textures are released by entryRemoved.
        cache.put(id, texture);
        return texture;
    }

    public CachedTexture getTextureNoImage(boolean generateMipMaps) {
        return getTexture(getBitmapNoImage(), generateMipMaps);
    }
    public CachedTexture getTextureProgramGradient(boolean generateMipMaps) {
        return getTexture(getBitmapProgramGradient(), generateMipMaps);
    }

    public CachedTexture getTextureRectangleShape1x1(boolean generateMipMaps) {
        return getTexture(getBitmapRectangleShape1x1(), generateMipMaps);
    }

    public CachedTexture getTextureSpinnerFrame(int frame) {
        return getTexture(getBitmapSpinnerFrame(frame), false);
    }

    public CachedTexture getTextureVodGradient(boolean generateMipMaps) {
        return getTexture(getBitmapVodGradient(), generateMipMaps);
    }

    /**
     * The holder class is initialised on the first getInstance call, which builds the single
     * instance then.
     */
    private static final class TextureCacheHolder {
        public static final TextureCache INSTANCE = new TextureCache();
    }

    /**
     * Extension for {@link com.badlogic.gdx.graphics.Texture}.
     * The texture in GPU memory is deleted only if this item has been removed from the cache
     */
    public static final class CachedTexture extends Texture {
        public final int sizeBytes;
        private long id;

        private CachedTexture(TextureData data, long id, int sizeBytes) {
            super(data);
            this.id = id;
            this.sizeBytes = sizeBytes;
        }

        /**
         * Throws so callers cannot delete a texture the cache still holds; the cache frees it with
         * release.
         */
        @Override
        public void dispose() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj != null && obj.getClass() == CachedTexture.class && equals((CachedTexture)obj));
        }

        public boolean equals(CachedTexture obj) {
            // Equal when id, byte size and the spec's width and height all match.
            return obj != null && obj.id == id && obj.sizeBytes == sizeBytes && getTextureData().equals(obj.getTextureData());
        }

        /**
         * Tells whether this texture still shows the given bitmap: it must be valid with the same
         * generation id and allocation size; after release the id is INVALID_ID.
         */
        public boolean equalsById(Bitmap bitmap) {
            return BitmapFactory.isValid(bitmap) && bitmap.getGenerationId() == id &&
                    (bitmap.getAllocationByteCount() == sizeBytes);
        }

        /**
         * A released texture has handle 0, so this turns false after release.
         */
        public boolean isValid() {
            return getTextureObjectHandle() != 0;
        }

        void release() {
            id = INVALID_ID;
            super.dispose();
        }
    }

    /**
     * Size-only texture data: it holds only width and height, so libGDX builds an empty texture,
     * and getTexture loads the pixels itself.
     */
    private static final class CachedTextureSpec implements TextureData {
        public final int height, width;

        CachedTextureSpec(int width, int height) {
            this.height = height;
            this.width = width;
        }

        /**
         * Compressed makes the texture hand its upload to consumeCompressedData, which does
         * nothing, so creating the texture uploads no pixels.
         */
        @Override
        public TextureDataType getType() {
            return TextureDataType.Compressed;
        }

        @Override
        public boolean isPrepared() {
            return true;
        }

        @Override
        public void prepare() { }

        @Override
        public Pixmap consumePixmap() {
            return null;
        }

        @Override
        public boolean disposePixmap() {
            return false;
        }

        @Override
        public void consumeCompressedData(int target) { }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Pixmap.Format getFormat() {
            return null;
        }

        @Override
        public boolean useMipMaps() {
            return false;
        }

        @Override
        public boolean isManaged() {
            // Not managed, so libGDX does not try to reload these textures from this data.
            return false;
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj != null && obj.getClass() == CachedTextureSpec.class && equals((CachedTextureSpec)obj));
        }

        public boolean equals(CachedTextureSpec obj) {
            // getType() is always Compressed and getFormat() always null here, so equality reduces to
            // width and height.
            return obj != null && obj.getType() == getType() && obj.getWidth() == getWidth() && obj.getHeight()
                    == getHeight() && obj.getFormat() == getFormat();
        }
    }
}
