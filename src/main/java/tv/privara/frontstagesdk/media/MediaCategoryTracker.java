package tv.privara.frontstagesdk.media;

/**
 * Remembers the VOD category an asset was opened from, so the categories screen can return to that
 * row. NO_CATEGORY (-3) when the asset was not reached through a category.
 */
public class MediaCategoryTracker {
    public static final int NO_CATEGORY = -3;

    private static final MediaCategoryTracker INSTANCE = new MediaCategoryTracker();

    private int mCategoryId = NO_CATEGORY;

    public static MediaCategoryTracker getInstance() {
        return INSTANCE;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void reset() {
        mCategoryId = NO_CATEGORY;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }
}
