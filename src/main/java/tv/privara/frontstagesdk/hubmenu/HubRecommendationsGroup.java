/*
 * Wraps the horizontal poster list for one hub row, together with a decorator whose focus width
 * follows the active poster. Key events go to the list first. On key-up clicks, asset items open
 * the asset screen and program items go to the program click handler, and both record the click
 * with the recommendation tracker. setItems installs the focus listener, the poster adapter and
 * the starting position. The listener saves the position per row and reports focus and delayed
 * focus-out to the tracker.
 */
package tv.privara.frontstagesdk.hubmenu;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.hub.rows.AbstractHubRow;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.PosterListDecorator;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class HubRecommendationsGroup extends LayoutGroup implements AbsList.ItemClickListener {

    private final HorizontalList posterList;
    private final PosterListDecorator posterListDecorator;
    private final GLListener glListener;

    public HubRecommendationsGroup(GLListener glListener) {
        super(null);
        setLayoutWithGravity(true);
        this.glListener = glListener;

        posterList = new HorizontalList(null, glListener.getKeyboardController());
        posterList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        posterList.setGravity(Gravity.CENTER);
        posterList.setUserNotifyFirstActiveChangedForce(true);
        posterList.setNotifyAdapterOnChanged(true);
        posterList.setItemClickListener(this);
        posterList.setDividerSize(SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin()));

        posterListDecorator = new PosterListDecorator(null);
        posterListDecorator.setDesiredSize(0, C.getPosterHeight());
        posterListDecorator.setGravity(Gravity.CENTER);

        addActor(posterList);
        addActor(posterListDecorator);

        int focusHeight = PosterListDecorator.FOCUS_HEIGHT;

        // The last two margins each add PosterListDecorator.FOCUS_HEIGHT to a scaled default
        // margin.
        setMargin(0, 0, SizeHelper.getDPScaledDimenSize(MiscHelper.getIntPixelDimen(R.dimen.default_double_components_margin)) + focusHeight, focusHeight + SizeHelper.getDPScaledDimenSize(MiscHelper.getDefaultMargin()));
    }

    protected Recommendation getItem(int position) {
        return (Recommendation) posterList.getAdapter().getItem(position);
    }

    public HorizontalList getItems() {
        return posterList;
    }

    @Override
    public boolean keyDown(int keycode, int repeat) {
        // The group's own handling runs only when the poster list does not consume the key.
        return posterList.keyDown(keycode, repeat) || super.keyDown(keycode, repeat);
    }

    @Override
    public boolean keyUp(int keycode) {
        return posterList.keyUp(keycode) || super.keyUp(keycode);
    }

    @Override
    public boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean isKeyUp, int position, Actor view) {
        // Clicks act only on key release; key-down is reported as unhandled.
        if (!isKeyUp) {
            return false;
        }
        Recommendation item = getItem(position);
        // Both asset and program clicks mark the click in the tracker first. A program item with
        // no program is still consumed without opening anything, and so is any other item type.
        if (item.isAssetType()) {
            RecommendationTracker.HubHelper.setItemClicked();
            glListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent(item.getId(), item.isMovie(), true));
            return true;
        }

        if (item.isProgramType()) {
            RecommendationTracker.HubHelper.setItemClicked();
            ProgramModel program = item.getProgram();
            if (program != null) {
                ProgramModel.handleProgramClick(glListener, program);
            }
            return true;
        }

        return true;
    }

    public void setItems(final AbstractHubRow row,
                         final List<Recommendation> items,
                         final HubCircularHelper hubCircularHelper) {
        // Set before the adapter so it is in place for any active-item notification that
        // setAdapter or setActiveIndex triggers.
        posterList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
            @Override
            public void onActiveItemChanged(AbsList list, ListAdapter<?> adapter, int oldPosition, Actor oldView, int position, Actor newView) {
                if (newView == null) {
                    return;
                }

                // Poster widths differ by type, so the decorator is resized to each newly active
                // cell.
                posterListDecorator.updateFocusWidth(newView.getMeasuredWidth());

                // Keeps the last focused position for this row in the circular helper.
                hubCircularHelper.store(row.getRawName(), position);

                Recommendation rFocus = items.get(position);
                // Focus is tracked only for items with a non-empty recommendation id. The
                // focus-out below follows the same rule and also needs the position to have
                // changed.
                if (rFocus != null && !TextUtils.isEmpty(rFocus.getRecommendationId())) {
                    RecommendationsCache.getInstance().getTracker().trackFocus(rFocus.getId());
                }
                final Recommendation rOld = items.get(oldPosition);
                if (oldPosition != position && rOld != null && !TextUtils.isEmpty(rOld.getRecommendationId())) {
                    // The focus-out for the old item captured in rOld is posted through
                    // GdxHelper.runOnGdxThread with a delay of 1000.
                    GdxHelper.runOnGdxThread(new Runnable() {
                        @Override
                        public void run() {
                            RecommendationsCache.getInstance().getTracker().trackFocusOut(rOld.getId());
                        }
                    }, 1000);
                }
            }
        });
        posterList.setAdapter(new HubRecommendationPosterAdapter(items));

        // Reading the related VOD also clears it, so only the next setItems starts from that
        // asset.
        VODShortItemModel vodToShow = RecommendationTracker.HubHelper.getAndResetLastRelatedVod();
        Log.dIf(Logger.GL, vodToShow != null, "Show recommendations list start from related assed:", vodToShow);
        int focusedItemIndex = 0;
        if (vodToShow != null) {
            focusedItemIndex = RecommendationsCache.findIndex(items, vodToShow);
            // When the VOD is not in this row, the method returns without setting an active index
            // and the list keeps whatever position setAdapter left.
            if (focusedItemIndex == -1) {
                return;
            }
            posterList.setActiveIndex(focusedItemIndex);
        } else {
            // With no related VOD, the start position comes from the circular helper for this row.
            focusedItemIndex = hubCircularHelper.getAndUpdateActiveIndex(row);
            posterList.setActiveIndex(focusedItemIndex);
        }
    }
}
