/*
 * Lays out a flat list of VOD assets as a grid for a HorizontalList. Each list item is a column
 * (MultiRowPosterView) of mFitRowCount slots, and asset i sits in column i / mFitRowCount, row i %
 * mFitRowCount. setAssets sizes the grid in calcParams before notifying the list, and the host
 * then asks getActor for columns. The current cell is kept as mHIndex (column) and mVIndex (row).
 * Poster clicks, the host's onActiveChanged, vertical keys and setActive all update it and report
 * to the PosterBehaviorListener, while mOldHighlighted remembers the highlighted poster so each
 * change can clear it.
 */
package tv.privara.frontstagesdk.media.multirow;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.PosterView;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

public final class MultiRowAssetPosterAdapter extends ListAdapter<VODShortItemModel> {

    private PosterBehaviorListener mPosterBehaviorListener;
    private PosterView mOldHighlighted;
    private List<VODShortItemModel> mAssets;
    private int mPosterWidth;
    private int mPosterHeight;
    /**
     * Upper limit on rows per column, applied in calcParams.
     */
    private int mMaxRowCount;
    private float mFrameWidth;

    private HorizontalList mHost;

    /**
     * Number of columns, returned as the list's item count.
     */
    private int mMultiItemCount = 0;
    /**
     * Rows in each column, between 1 and mMaxRowCount once calcParams has run.
     */
    private int mFitRowCount = 0;

    /**
     * Current column and row; both start at 0, so the first poster is highlighted when its column
     * is first built.
     */
    private int mHIndex = 0;
    private int mVIndex = 0;

    /**
     * Column and row found by setActive; stays (0, 0) when the asset is not found.
     */
    static class SetActiveResult {
        public int hIndex;
        public int vIndex;

        public SetActiveResult(int hIndex, int vIndex) {
            this.hIndex = hIndex;
            this.vIndex = vIndex;
        }

        @Override
        public String toString() {
            return hIndex + ", " + vIndex;
        }
    };

    /**
     * realIndex is the flat asset index. In onPosterClicked, next is true when the clicked poster
     * was already the active one.
     */
    public interface PosterBehaviorListener {
        void onPosterClicked(VODShortItemModel comes, HorizontalList host, PosterView poster, int realIndex, boolean next, int hIndex, int vIndex);
        void onActivePosterChanged(VODShortItemModel comes, HorizontalList host, int realIndex, int hIndex, int vIndex);
    }

    /**
     * One column. It always holds exactly mFitRowCount children, posters for existing assets and
     * stubs below them, so a row index is also a child position.
     */
    public class MultiRowPosterView extends LinearGroup {
        public MultiRowPosterView(String actorName) {
            super(actorName);

            setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
            setOrientation(LinearGroup.VERTICAL);
            setGravity(Gravity.CENTER);
            setDividerSize(C.MULTIROW_POSTER_DIVIDER_SIZE);
        }

        public void addPoster(Actor actor) {
            addActor(actor);
        }

        /**
         * No bounds check, so index must be a valid row. Returns null for a stub, which leaves the
         * caller's remembered highlight null.
         */
        public PosterView setHighlight(int index, boolean value) {
            List<Actor> views = getActors();
            Actor actor = views.get(index);

            if (actor instanceof PosterView) {
                PosterView poster = (PosterView) actor;
                poster.setHighlight(value);

                return poster;
            }

            return null;
        }

        /**
         * Returns null for rows out of range or for stubs, which turns a vertical move past either
         * end into a no-op.
         */
        public PosterView getPosterView(int index) {
            List<Actor> views = getActors();
            if (index >= 0 && index < views.size()) {
                Actor actor = views.get(index);

                if (actor instanceof PosterView) {
                    return ((PosterView) actor);
                }
            }

            return null;
        }

        /**
         * Out-of-range rows do not count as stubs, so a move past the top or bottom stays in the
         * same column and then finds no poster.
         */
        public boolean isStub(int index) {
            List<Actor> views = getActors();
            if (index >= 0 && index < views.size()) {
                Actor actor = views.get(index);

                return !(actor instanceof PosterView);
            }

            return false;
        }

        /**
         * Used when the list reuses a column for another hIndex. Each poster reloads its image
         * from asset hIndex * mFitRowCount + row, and stubs are skipped.
         */
        private void updateSrcs(int hIndex) {
            List<Actor> actors = getActors();

            for (int i = 0; i < actors.size(); i++) {
                Actor actor = actors.get(i);

                if (actor instanceof WebImage) {
                    WebImage poster = (WebImage) actor;

                    int index = hIndex * mFitRowCount + i;

                    VODShortItemModel model = mAssets.get(index);

                    updatePosterImage(poster, mPosterWidth, mPosterHeight, model.srcImgFile);
                }
            }
        }

        public void recycle() {
            List<Actor> actors = getActors();

            for (int i = 0; i < actors.size(); i++) {
                Actor actor = actors.get(i);
                if (actor instanceof PosterView) {
                    PosterView posterView = (PosterView) actor;
                    posterView.recycle();
                }
            }
        }
    }

    public MultiRowAssetPosterAdapter(int posterWidth, int posterHeight, int maxRowCount, int width, HorizontalList host, PosterBehaviorListener posterBehaviorListener) {
        mPosterWidth = posterWidth;
        mPosterHeight = posterHeight;
        mMaxRowCount = maxRowCount;
        mFrameWidth = width;
        mHost = host;
        mPosterBehaviorListener = posterBehaviorListener;
    }

    /**
     * Example: a 1000-wide frame and 200-wide posters give 5. Then 12 assets / 5 = 2.4 rounds up
     * to 3 rows, a mMaxRowCount of 2 caps that to 2 rows, and 12 / 2 gives 6 columns.
     */
    private void calcParams() {
        int count = mAssets.size();

        // Posters that fit across the frame width, rounded to the nearest whole number.
        int fitRowCount = Math.round(mFrameWidth / mPosterWidth);

        mFitRowCount = 1;

        // Rows are the asset count divided by that figure, rounded up; the float comparison
        // detects a fractional part.
        float multiFitRowCount = (float)count / (float)fitRowCount;
        int multiRowRows = (int) multiFitRowCount;
        mFitRowCount = (multiFitRowCount != multiRowRows)
            ? multiRowRows + 1
            : multiRowRows;

        mFitRowCount = Math.min(mFitRowCount, mMaxRowCount);
        mFitRowCount = Math.max(mFitRowCount, 1);

        // Columns are assets divided by rows, rounded up, so only the last column can be short;
        // for example, 7 assets in 2 rows give 4 columns, the last holding one poster.
        mMultiItemCount = count / mFitRowCount;
        if (count % mFitRowCount != 0) {
            mMultiItemCount += 1;
        }
    }

    /**
     * Targets the row above or below mVIndex in the active column. If that row is a stub, which
     * only happens in the short last column, the move goes to the same row of the previous column,
     * with the index floored at 0. The move is made by simulating a click, so highlight, indexes
     * and listener calls follow the click path.
     */
    private boolean changeRow(boolean isUp) {
        MultiRowPosterView posterView = (MultiRowPosterView) mHost.getActiveActor();
        if (posterView != null) {

            int nextIndex = mVIndex + (isUp ? -1 : 1);

            if (posterView.isStub(nextIndex)) {
                int prevIndex = Math.max(0, mHost.getActors().indexOf(posterView) - 1);
                posterView = (MultiRowPosterView) mHost.getActors().get(prevIndex);

                return clickToPosterViewFrom(posterView, nextIndex);
            }

            return clickToPosterViewFrom(posterView, nextIndex);
        }

        return false;
    }

    /**
     * calcParams must run first because the item count and the scroll bounds read the values it
     * sets.
     */
    public void setAssets(List<VODShortItemModel> assets) {
        mAssets = assets;

        calcParams();

        notifyDataChanged();

        updateScrollBounds();
    }

    public int getAssetCount() {

        return (mAssets) != null
                ? mAssets.size()
                : 0;
    }

    @Override
    public int getItemCount() {

        return mMultiItemCount;
    }

    /**
     * Takes an index into the flat asset list.
     */
    @Override
    public VODShortItemModel getItem(int index) {

        return mAssets.get(index);
    }

    @Override
    public Actor getActor(final int hIndex, Actor actor) {
        final MultiRowPosterView poster;

        // A new column gets one slot per row: a poster where an asset exists, otherwise a stub
        // painted with the screen background so the grid stays rectangular.
        if (actor == null) {
            poster = new MultiRowPosterView(null);
            actor = poster;
            actor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);

            TheApplication.getPicasso();

            int availableRowCount = mAssets.size();

            for (int vIndex = 0; vIndex < mFitRowCount; vIndex++) {
                int index = hIndex * mFitRowCount + vIndex;

                if (index < availableRowCount) {
                    final PosterView innerPoster = new PosterView(null);
                    innerPoster.touchable = true;
                    innerPoster.setAlpha(0.5f, false);
                    innerPoster.setDesiredSize(mPosterWidth, mPosterHeight);

                    final int finalVIndex = vIndex;
                    final VODShortItemModel vodItem = mAssets.get(index);
                    updatePosterImage(innerPoster, mPosterWidth, mPosterHeight, vodItem.srcImgFile);

                    // Matches the remembered cell, so a column built after scrolling back shows
                    // the current highlight.
                    if (mHIndex == hIndex && mVIndex == finalVIndex) {
                        innerPoster.setHighlight(true);

                        mOldHighlighted = innerPoster;
                    }

                    final int finalIndex = index;
                    innerPoster.setActorClickListener(new Actor.ActorClickListener() {
                        @Override
                        public void onActorClicked(Actor actor) {
                            if (null != mOldHighlighted)
                                mOldHighlighted.setHighlight(false);

                            innerPoster.setHighlight(true);

                            // A repeat click on the active poster reports next as true and no
                            // active-change event; a different poster reports next as false
                            // followed by onActivePosterChanged.
                            boolean isActivePosterChanged = innerPoster != mOldHighlighted;
                            mOldHighlighted = innerPoster;
                            mHIndex = hIndex;
                            mVIndex = finalVIndex;
                            // The row may have changed, and the scroll bound depends on the row.
                            updateScrollBounds();

                            if (mPosterBehaviorListener != null) {
                                mPosterBehaviorListener.onPosterClicked(vodItem, mHost, innerPoster, finalIndex, !isActivePosterChanged, hIndex, finalVIndex);
                                if (isActivePosterChanged) {
                                    mPosterBehaviorListener.onActivePosterChanged(vodItem, mHost, finalIndex, hIndex, finalVIndex);
                                }
                            }
                        }
                    });

                    poster.addPoster(innerPoster);
                }
                else {
                    RectangleShape stub = new RectangleShape(null);
                    stub.setDesiredSize(mPosterWidth, mPosterHeight);
                    stub.setColor(C.SCREEN_BACK_COLOR);
                    stub.setDisableBlending(true);
                    poster.addPoster(stub);
                }
            }
        }
        else {
            // A reused column keeps its slots and only reloads the images for the new hIndex.
            poster = (MultiRowPosterView) actor;
            poster.updateSrcs(hIndex);
        }

        return actor;
    }

    /**
     * Loads the server URL plus the asset path through Picasso, scaled down but never up and
     * centre-cropped to the poster size. The texture listener repeats the same load whenever the
     * actor asks for its texture again. An empty or null path clears both the listener and the
     * image.
     */
    private static void updatePosterImage(final WebImage image, final int width, final int height, final String url) {
        if (!TextUtils.isEmpty(url)) {
            image.refresh(TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + url).resize(width, height).onlyScaleDown().centerCrop());

            image.setTextureUpdateListener(new ImageActor.TextureListener() {
                @Override
                public void onImageActorTextureNeeded(ImageActor actor) {
                    updatePosterImage((WebImage) actor, width, height, url);
                }
            });
        }
        else {
            image.setTextureUpdateListener(null);
            image.refresh(null);
        }
    }

    /**
     * Called when the host's active column changes. The row index is kept, so moving left or right
     * stays on the same row; landing on a stub leaves nothing highlighted, and getActivePoster
     * then returns null.
     */
    @Override
    public boolean onActiveChanged(int hIndex, Actor prevActor, int currIndex, Actor currActor) {
        if (mOldHighlighted != null) {
            mOldHighlighted.setHighlight(false);
        }

        if (prevActor != null) {
            ((MultiRowPosterView) prevActor).setHighlight(mVIndex, false);
        }

        if (currActor != null) {
            mOldHighlighted = ((MultiRowPosterView) currActor).setHighlight(mVIndex, true);
        }

        mHIndex = currIndex;

        mPosterBehaviorListener.onActivePosterChanged(getActivePoster(), mHost, getRealIndex(), mHIndex, mVIndex);

        return false;
    }

    public boolean keyDown(int keyCode) {
        if (AndroidKeys.isVerticalKey(keyCode)) {
            // Any vertical key other than DPAD_DOWN moves up
            boolean isUp = (keyCode != KeyEvent.KEYCODE_DPAD_DOWN);
            return changeRow(isUp);
        }

        return false;
    }

    /**
     * Releasing OK clicks the poster at the current row of the active column through the same
     * click path as touch. Returns true only when such a poster exists.
     */
    public boolean keyUp(int keyCode) {
        if (AndroidKeys.isOkKey(keyCode)) {
            MultiRowPosterView posterView = (MultiRowPosterView) mHost.getActiveActor();
            if (posterView != null) {

                PosterView target = posterView.getPosterView(mVIndex);
                if (target != null) {
                    Actor.ActorClickListener actorClickListener = target.getActorClickListener();
                    actorClickListener.onActorClicked(target);
                    return true;
                }

                return false;
            }

            return false;
        }

        return false;
    }

    /**
     * Returns false when the column is null or the row holds no poster.
     */
    private boolean clickToPosterViewFrom(MultiRowPosterView posterView, int nextIndex) {
        if (null != posterView) {

            Actor target = posterView.getPosterView(nextIndex);

            if (null != target) {
                Actor.ActorClickListener clickListener = target.getActorClickListener();
                clickListener.onActorClicked(target);
                return true;
            }
        }

        return false;
    }

    private void updateScrollBounds() {
        if (mFitRowCount > 1 && getItemCount() > 1) {
            // With a short last column and the bottom row active, the bound is the second-to-last
            // column; otherwise it is -1. Example: 7 assets in 2 rows gives 4 columns, so the
            // bound is 2. Nothing is set with a single row or a single column.
            int leftItem = (mAssets.size() % mFitRowCount != 0 && mVIndex == mFitRowCount-1) ? getItemCount()-2 : -1;

            mHost.setBoundScrollIndexes(-1, leftItem);
        }
    }

    public int getFitRowCount() {
        return mFitRowCount;
    }

    public List<VODShortItemModel> getAssets() {
        return mAssets;
    }

    /**
     * Example: column 2, row 1 with 3 rows per column gives 7.
     */
    private int getRealIndex() {
        return (mHIndex *mFitRowCount) + mVIndex;
    }

    public VODShortItemModel getActivePoster() {
        int action = getRealIndex();

        // An index past the asset list points at a stub cell, so null is returned.
        return action < mAssets.size() ? mAssets.get(action) : null;
    }

    /**
     * Linear search matching on id; returns -1 if absent.
     */
    private int getInternalIndex(VODShortItemModel idModel) {
        int count = mAssets.size();
        for (int i = 0; i < count; i++) {
            VODShortItemModel model = mAssets.get(i);

            if (model.id == idModel.id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Inverse of getRealIndex: index 7 with 3 rows gives column 2, row 1. Only the remembered cell
     * and the scroll bound change; posters already built keep their current highlight.
     */
    public SetActiveResult setActive(VODShortItemModel idModel) {
        SetActiveResult result = new SetActiveResult(0, 0);

        int index = getInternalIndex(idModel);
        if (index != -1) {

            mHIndex = index / mFitRowCount;
            result.hIndex = mHIndex;

            mVIndex = index % mFitRowCount;
            result.vIndex = mVIndex;

            updateScrollBounds();
        }

        return result;
    }
}
