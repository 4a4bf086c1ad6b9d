/*
 * Shows VOD search results as a horizontal poster row, with the active item's upper-cased title
 * and a row of HD and parental-rating icons below it. setItems passes the VOD SVOD poster size to
 * the base class. The base class's init builds the list and calls getAdditionalActor to create the
 * icons, so the icon fields stay null until setItems has run. Each change of active item updates
 * the icons' images and visibility, and onLayout then moves the title when both icons are hidden.
 */
package tv.privara.frontstagesdk.search.results;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.search.tabs.AbstractSearchResultExpandedGroup;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.factrories.PosterAdapterFactory;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

public class VodSvodResultGroup extends AbstractSearchResultExpandedGroup<VODShortItemModel> {
    /**
     * Created in getAdditionalActor and shown only for items whose isHD is 1.
     */
    private ImageActor mHDIcon;
    /**
     * Takes its drawable from the active item's prLevel and is hidden when prLevel is -1.
     */
    private ImageActor mPrIcon;

    public VodSvodResultGroup(GLListener glListener) {
        super(glListener);
    }

    @Override
    protected Actor getAdditionalActor() {
        // Wraps both icons so the base class can add them as one actor after the title.
        LinearGroup linearGroup = new LinearGroup(null);
        linearGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        linearGroup.setBaseLineAligned(true);
        linearGroup.setDividerSize(MiscHelper.getPixelDimen(R.dimen.default_components_margin));

        mHDIcon = new ImageActor(null);
        mHDIcon.setDesiredSize(AbstractSearchResultExpandedGroup.DETAILED_ICON_SIZE, AbstractSearchResultExpandedGroup.DETAILED_ICON_SIZE);
        mHDIcon.setImageResource(R.drawable.hd_icon);
        MiscHelper.setColorFrom(mHDIcon.color, R.color.hd_icon_tint_color);
        // No image is set here; onActiveItemChanged assigns one before the icon is made visible.
        mPrIcon = new ImageActor(null);
        mPrIcon.setDesiredSize(AbstractSearchResultExpandedGroup.DETAILED_ICON_SIZE, AbstractSearchResultExpandedGroup.DETAILED_ICON_SIZE);
        MiscHelper.setColorFrom(mPrIcon.color, R.color.pr_icon_tint_color);

        linearGroup.addActor(mHDIcon);
        linearGroup.addActor(mPrIcon);

        return linearGroup;
    }

    @Override
    protected String getItemName(VODShortItemModel item) {
        return TextHelper.upperCaseString(item.getName());
    }

    @Override
    protected AbstractPosterAdapter<VODShortItemModel> getItemsAdapter(List<VODShortItemModel> items) {
        return PosterAdapterFactory.getVodSvodPosterAdapter(items);
    }

    @Override
    public void onActiveItemChanged(AbsList parent, ListAdapter<?> adapter, int oldPosition, Actor oldChild, int position, Actor child) {
        // Runs first so the title is set for the same position before the icons change.
        super.onActiveItemChanged(parent, adapter, oldPosition, oldChild, position, child);

        VODShortItemModel shortItem = getItem(position);
        // A prLevel of -1 means there is no rating to show, so the tint and drawable are touched
        // only for other levels; for example, prLevel -1 with isHD 0 leaves both icons GONE.
        if (shortItem.prLevel != -1) {
            MiscHelper.setColorFrom(mPrIcon.color, R.color.pr_icon_tint_color);
            mPrIcon.setImageResource(MiscHelper.getPrLevelDrawableResId(shortItem.prLevel));
        }
        mPrIcon.setVisibility(shortItem.prLevel != -1 ? Actor.VISIBLE : Actor.GONE);
        mHDIcon.setVisibility(shortItem.isHD == 1 ? Actor.VISIBLE : Actor.GONE);
    }

    @Override
    public boolean onItemClickListener(AbsList parent, ListAdapter<?> adapter, boolean activeItemClick, int position, Actor child) {
        // Only a click on the poster that is already active opens the asset screen; a click on any
        // other poster just falls through to the base handler.
        if (activeItemClick) {
            VODShortItemModel model = getItem(position);
            mGLListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent(model, true));
        }
        // The base handler returns false, so the click is not reported as consumed here.
        return super.onItemClickListener(parent, adapter, activeItemClick, position, child);
    }

    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        // When both icons are GONE the icon row has nothing visible; if the PR icon measured 40
        // pixels high, the title's y is reduced by 20.
        if (!mPrIcon.isVisible() && !mHDIcon.isVisible()) {
            mItemName.y -= (mPrIcon.getMeasuredHeight() / 2); // shift the title when both the pr and hd icons are hidden
        }
    }

    @Override
    public void setItems(List<VODShortItemModel> items) {
        setItems(items, PosterAdapterFactory.VOD_SVOD_POSTER_WIDTH, PosterAdapterFactory.VOD_SVOD_POSTER_HEIGHT);
    }
}
