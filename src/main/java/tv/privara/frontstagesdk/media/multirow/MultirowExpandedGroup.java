/*
 * Shows a group of VOD categories as a horizontal list of posters stacked in several rows, with a
 * focus decorator, side arrows and the active poster's name below. Assets come from VodCache: the
 * cached list is used at once if it holds anything, or else a first page is requested
 * asynchronously. Further pages are requested whenever the list scrolls to its end while fewer
 * assets are loaded than the categories' total quantity. Poster focus and click events from the
 * adapter update the name label, arrows, decorator row and paging. Horizontal keys go to the list
 * and vertical keys go to the adapter.
 */
package tv.privara.frontstagesdk.media.multirow;

import android.view.Gravity;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.PosterView;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class MultirowExpandedGroup extends LayoutGroup {
    /**
     * Page sizes for the first request and for each later request.
     */
    private static final int INITIAL_LOADING_COUNT = 100;
    private static final int NEXT_LOADING_COUNT = 150;

    private static final int ARROW_SIZE = MiscHelper.getPixelDimen(R.dimen.multirow_expanded_group_arrow_size);
    private static final int ARROW_MARGIN = MiscHelper.getPixelDimen(R.dimen.multirow_expanded_group_arrow_margin);
    private static final int POSTER_WIDTH = MiscHelper.getPixelDimen(R.dimen.narrow_frame_poster_width);
    private static final int POSTER_HEIGHT = MiscHelper.getPixelDimen(R.dimen.narrow_frame_poster_height);

    private static final int MAX_ROW_COUNT = MiscHelper.getInt(R.integer.max_row_count_for_vod_list);
    /**
     * Read once when the class is initialized and passed to every adapter.
     */
    private static final int SCREEN_WIDTH = com.badlogic.gdx.Gdx.graphics.getWidth();

    /**
     * Handed to each adapter that setAssets creates, so it must exist before setInitialAssets
     * runs.
     */
    final MultiRowAssetPosterAdapter.PosterBehaviorListener mPosterBehaviorListener;
    /**
     * Item to focus once assets arrive; null means the first column of row 0.
     */
    private final VODShortItemModel mVODShortItemToSet;

    private final VodCache mVodCache = VodCache.getInstance();
    final Spinner mProgressBar;
    final MultiRowPosterListDecorator mDecorator;
    final HorizontalList mAssets;
    private ImageActor mLeftArrow;
    private ImageActor mRightArrow;
    private TextActor mAssetName;

    private MultiRowAssetPosterAdapter mAssetsAdapter;
    private List<Integer> mCategoriesIds;

    /**
     * True while a next-page request is outstanding. It blocks a second request and is cleared
     * when the result or an error arrives.
     */
    private boolean mNextLoading = false;

    /**
     * Sum of the categories' quantities, used as the upper bound for paging.
     */
    private int mVodTotalCount = 0;

    private AbstractVodService mAbstractVodService;

    public MultirowExpandedGroup(final MultiRowCategoriesAdapter.PosterClickListener posterListener,
            AbstractVodService abstractVodService,
            List<CategoryModel> vodCategories,
            final VODShortItemModel vodItemToSelect,
            KeyboardInput keyboardInput) {
        // Field initializers, including both result receivers, run right after this super call.
        // That is why they are set before setInitialAssets, which may call setAssets synchronously
        // on a cache hit.
        super(null);
        setLayoutWithGravity(true);

        mAbstractVodService = abstractVodService;
        mCategoriesIds = CategoryModel.toCategoryIds(vodCategories);
        // An empty category list gives 0, and then no next page is ever requested.
        mVodTotalCount = caclVodCount(vodCategories);
        mVODShortItemToSet = vodItemToSelect;

        // Visible from the start and hidden again by setAssets or by an error.
        mProgressBar = new Spinner(null);
        mProgressBar.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mProgressBar.setSpinnerStyle(Spinner.Style.MEDIUM);
        mProgressBar.setVisibility(Actor.VISIBLE);
        mProgressBar.setGravity(Gravity.CENTER);

        // Hidden until setAssets has placed it on the preselected row. The focus line size is also
        // used as the gap between rows.
        mDecorator = new MultiRowPosterListDecorator(null);
        mDecorator.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mDecorator.setFrameSize(POSTER_WIDTH, POSTER_HEIGHT,
                MiscHelper.getIntPixelDimen(R.dimen.image_double_focus_line_size) );
        mDecorator.setGravity(Gravity.CENTER);
        mDecorator.setVisibility(Actor.GONE);

        LinearGroup multiRowListWithArrows = new LinearGroup(null);
        multiRowListWithArrows.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        multiRowListWithArrows.setOrientation(LinearGroup.VERTICAL);
        multiRowListWithArrows.setGravity(Gravity.CENTER);
        multiRowListWithArrows.setBaseLineAligned(true);

        // Layered with gravity so the decorator and arrows are drawn over the poster list.
        LayoutGroup multiRowList = new LayoutGroup(null);
        multiRowList.setLayoutWithGravity(true);
        multiRowList.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);

        mRightArrow = new ImageActor(null);
        mRightArrow.setDesiredSize(ARROW_SIZE, ARROW_SIZE);
        MiscHelper.setColorFrom(mRightArrow.color, R.color.active_color);
        mRightArrow.setImageResource(R.drawable.arrow_right);
        mRightArrow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRightArrow.setMargin(0, ARROW_MARGIN, 0, 0);
        // Both arrows start hidden until updateArrows runs on the first focus change.
        mRightArrow.setVisibility(Actor.GONE);
        mRightArrow.touchable = false;

        mLeftArrow = new ImageActor(null);
        mLeftArrow.setDesiredSize(ARROW_SIZE, ARROW_SIZE);
        MiscHelper.setColorFrom(mLeftArrow.color, R.color.active_color);
        mLeftArrow.setImageResource(R.drawable.arrow_left);
        mLeftArrow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mLeftArrow.setMargin(ARROW_MARGIN, 0, 0, 0);
        mLeftArrow.setVisibility(Actor.GONE);
        mLeftArrow.touchable = false;

        mAssets = new HorizontalList(null, keyboardInput);
        mAssets.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mAssets.setMinimumSize(0, POSTER_HEIGHT);
        mAssets.setGravity(Gravity.CENTER);
        mAssets.setItemChildTouchable(true);
        mAssets.setActiveItemTouchable(true);
        mAssets.setBackgroundColor(Color.BLACK);
        mAssets.setEnableDrawSpinner(true);
        mAssets.setActorRecyclerListener(new AbsList.ActorRecyclerListener() {
            @Override
            public void onActorRecycled(AbsList list, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                // Returns each recycled view to its own recycle routine; a null actor is skipped.
                MultiRowAssetPosterAdapter.MultiRowPosterView childView = (MultiRowAssetPosterAdapter.MultiRowPosterView) actor;
                if (childView != null) {
                    childView.recycle();
                }
            }
        });
        mAssets.setNotifyAdapterOnChanged(true);
        mAssets.setUserNotifyFirstActiveChangedForce(true);
        mAssets.setItemClickListener(new AbsList.ItemClickListener() {
            @Override
            public boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean isActive, int index,
                                               com.badlogic.gdx.scenes.scene2d.Actor view) {
                // Reports every item click as handled; actual poster clicks arrive through
                // mPosterBehaviorListener.
                return true;
            }
        });
        mAssets.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
            @Override
            public void onActiveItemChanged(AbsList list, ListAdapter<?> adapter, int newActiveIndex, com.badlogic.gdx.scenes.scene2d.Actor newActiveView,
                                            int oldActiveIndex, com.badlogic.gdx.scenes.scene2d.Actor oldActiveView) {

                // Before setAssets has run there is no adapter, and only the arrows are updated.
                if (mAssetsAdapter != null) {
                    VODShortItemModel activePoster = mAssetsAdapter.getActivePoster();
                    if (activePoster != null) {
                        onUpdate(activePoster);
                    }
                }
                updateArrows();
            }
        });
        mPosterBehaviorListener = new MultiRowAssetPosterAdapter.PosterBehaviorListener() {
            @Override
            public void onActivePosterChanged(VODShortItemModel vodAssetModel, HorizontalList list, int rowIndex, int hIndex, int vIndex) {
                // The name is left unchanged while the list reports scroll state 3. Arrows and
                // paging are still checked on every change.
                if (list.getScrollState() != 3) {
                    onUpdate(vodAssetModel);
                }
                updateArrows();
                updateNextAssetsIfNeeded();
            }

            @Override
            public void onPosterClicked(VODShortItemModel vodAssetModel, HorizontalList list, PosterView pv, int vIndex, boolean isActive, int hIndex, int rowIndex) {
                // A click on the already active poster is passed to the outside listener. Any
                // other poster is scrolled to if its column is not active, and the decorator moves
                // to its row.
                if (isActive) {
                    if (posterListener != null) {
                        posterListener.onPosterClicked(vodAssetModel);
                    }
                } else {
                    if (list.getActiveIndex() != hIndex) {
                        list.smoothScrollToIndex(hIndex);
                    }
                    mDecorator.setCountAndIndex(mAssetsAdapter.getFitRowCount(), rowIndex);
                    onUpdate(vodAssetModel);
                }
            }
        };

        setInitialAssets();

        mAssetName = new TextActor(null);
        mAssetName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mAssetName.setAlignment(BitmapFont.HAlignment.CENTER);
        mAssetName.setScrollHorizontal(true);
        mAssetName.setSingleLine(true);
        mAssetName.setMargin(0, 0, 0, MiscHelper.getPixelDimen(R.dimen.default_components_margin));
        mAssetName.setFontStyle(TextActor.FontStyle.BOLD);
        mAssetName.setResourceFontSize(R.dimen.vod_categories_name_font_size);

        // Children are drawn in the order added, so the decorator and arrows end up above the
        // poster list.
        addActor(mProgressBar);
        addActor(multiRowListWithArrows);
        multiRowListWithArrows.addActor(multiRowList);
        multiRowListWithArrows.addActor(mAssetName);
        multiRowList.addActor(mAssets);
        multiRowList.addActor(mDecorator);
        multiRowList.addActor(mRightArrow);
        multiRowList.addActor(mLeftArrow);
    }

    /**
     * For example, categories with quantities 40 and 70 give 110.
     */
    private static int caclVodCount(List<CategoryModel> vodCategories) {
        int result = 0;
        for (CategoryModel category: vodCategories) {            result += category.quantity;
        }
        return result;
    }

    private void onUpdate(final VODShortItemModel poster) {
        // Listener callbacks may come from another thread, so the label text is set on the Gdx
        // thread.
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                mAssetName.setText(TextHelper.upperCaseString(poster != null ? poster.getName() : null));
            }
        });
    }

    private void setAssets(List<VODShortItemModel> assets) {
        // Assets have arrived, so the loading spinner is no longer needed.
        mProgressBar.setVisibility(Actor.GONE);

        // Each call builds a new adapter instead of reusing the previous one.
        mAssetsAdapter = new MultiRowAssetPosterAdapter(POSTER_WIDTH, POSTER_HEIGHT, MAX_ROW_COUNT, SCREEN_WIDTH, mAssets, mPosterBehaviorListener);
        mAssetsAdapter.setAssets(assets);
        // Default position is column 0, row 0, used when no item was given to preselect.
        MultiRowAssetPosterAdapter.SetActiveResult setActiveResult = new MultiRowAssetPosterAdapter.SetActiveResult(0, 0);
        if (mVODShortItemToSet != null) {            setActiveResult = mAssetsAdapter.setActive(mVODShortItemToSet);
        }
        Log.trace(Logger.GL, "select vod item in =", setActiveResult);

        mDecorator.setVisibility(Actor.VISIBLE);
        // The decorator row is set from the vertical index before the adapter and horizontal index
        // are applied to the list.
        mDecorator.setCountAndIndex(mAssetsAdapter.getFitRowCount(), setActiveResult.vIndex);

        mAssets.setAdapter(mAssetsAdapter);
        mAssets.setActiveIndex(setActiveResult.hIndex);
    }

    private void setInitialAssets() {
        // A null or empty cached list falls through to an async request for the first page. Its
        // result goes to mInitialVodResult and from there to setAssets.
        List<VODShortItemModel> correspondingAssets = mVodCache.getCachedAssetsByCategoryId(mAbstractVodService, mCategoriesIds);
        if (correspondingAssets != null && correspondingAssets.size() > 0) {
            setAssets(correspondingAssets);
        } else {
            mVodCache.getAssetsByCategoryId(mAbstractVodService, mCategoriesIds, INITIAL_LOADING_COUNT, mInitialVodResult);
        }
    }

    private void setNextLoading(boolean nextLoading) {
        // Shows or hides the list's own spinner for the page being loaded.
        mAssets.showSpinner(false, nextLoading);
        mNextLoading = nextLoading;
    }

    private void updateArrows() {
        // Each arrow is hidden when the list reports over-scroll at that end and is shown
        // otherwise.
        mRightArrow.setVisibility(mAssets.hasEndOverScroll() ? Actor.GONE : Actor.VISIBLE);
        mLeftArrow.setVisibility(mAssets.hasStartOverScroll() ? Actor.GONE : Actor.VISIBLE);
    }

    private void updateAssets() {
        // The received page itself is not used; the cache's full list for these categories is read
        // again and handed to the existing adapter. Nothing is applied if no adapter exists yet or
        // the cache returns null.
        setNextLoading(false);
        List<VODShortItemModel> correspondingAssets;
        if (mAssetsAdapter != null &&
                (correspondingAssets = mVodCache.getCachedAssetsByCategoryId(mAbstractVodService, mCategoriesIds)) != null) { mAssetsAdapter.setAssets(correspondingAssets);
        }
    }

    private void updateNextAssetsIfNeeded() {
        // Request the next page once the list is scrolled to its end and more assets remain
        if (!mNextLoading &&
                mAssetsAdapter != null &&
                mAssetsAdapter.getAssetCount() < mVodTotalCount &&
                mAssets.hasEndOverScroll()) {
            // For example, with a total of 110 and 100 assets loaded, reaching the end requests
            // 150 more. With 110 loaded, no request is made.
            setNextLoading(true);
            mVodCache.getNextAssetsByCategoryId(mAbstractVodService, mCategoriesIds, NEXT_LOADING_COUNT, mUpdateVodResult);
        }
    }

    @Override
    public boolean keyDown(int keycode, int repeat) {
        if (mAssets != null) {
            // Horizontal keys go to the list, which moves between columns. Vertical keys go to the
            // adapter. Keys that neither handles fall through to the group.
            if (AndroidKeys.isHorizontalKey(keycode) && mAssets.keyDown(keycode, repeat)) {
                return true;
            } else if (AndroidKeys.isVerticalKey(keycode)
                    && mAssetsAdapter != null && mAssetsAdapter.keyDown(keycode)) {
                return true;
            }
        }
        return super.keyDown(keycode, repeat);
    }

    @Override
    public boolean keyUp(int keycode) {
        if (mAssetsAdapter != null && mAssetsAdapter.keyUp(keycode)) {
            return true;
        }
        return super.keyUp(keycode);
    }

    public void recycle() {
        // Releases every poster view the list holds.
        mAssets.recycleAll();
    }

    public void updateList() {
        if (mAssets != null) {
            // Asks the list to lay out its posters again; nothing happens if it is null.
            mAssets.requestLayout();
        }
    }

    /**
     * Error handling shared by the first-page and next-page requests. It hides the spinner, clears
     * the paging flag so a later scroll can try again, and shows the error as a screen popup.
     */
    private abstract class BaseVodResultReceiver implements VodCache.ResultReceiver<List<VODShortItemModel>> {
        @Override
        public void onError(ExceptionWithErrorCode e) {
            mProgressBar.setVisibility(Actor.GONE);
            setNextLoading(false);
            PopupMessagesController.show(e.getErrorHeader(), e.getErrorText(), PopupMessage.PopupType.SCREEN);
        }
    }

    /**
     * Delivers the first page, which builds the adapter and focuses the preselected item.
     */
    private VodCache.ResultReceiver mInitialVodResult = new BaseVodResultReceiver() {
        @Override
        public void onReceive(List<VODShortItemModel> assets) {
            setAssets(assets);
        }
    };

    /**
     * Delivers a later page by reloading the adapter from the cache.
     */
    private VodCache.ResultReceiver mUpdateVodResult = new BaseVodResultReceiver() {
        @Override
        public void onReceive(List<VODShortItemModel> assets) {
            updateAssets();
        }
    };
}
