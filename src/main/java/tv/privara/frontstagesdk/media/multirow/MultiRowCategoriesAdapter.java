/*
 * Supplies a loupe list of VOD categories labelled with the upper-cased category name, each
 * expanding into a MultirowExpandedGroup of posters. Each group is built from getCategoryList, a
 * one-item list here that subclasses can override, together with the VOD service, item model and
 * keyboard input given to the constructor.
 */
package tv.privara.frontstagesdk.media.multirow;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;

public class MultiRowCategoriesAdapter extends SimpleTextLoupeListAdapter<CategoryModel> {

    protected PosterClickListener mPosterClickListener;
    protected AbstractVodService mAbstractVodService;
    private final VODShortItemModel mVODShortItem;
    private final KeyboardInput keyboardInput;

    public MultiRowCategoriesAdapter(AbstractVodService abstractVodService, VODShortItemModel vodShortItem, KeyboardInput keyboardInput) {
        this.keyboardInput = keyboardInput;
        mAbstractVodService = abstractVodService;
        mVODShortItem = vodShortItem;
    }

    @Override
    public Actor getExpandedActor(int position, Actor view) {
        MultirowExpandedGroup mMultirowExpandedGroup = (MultirowExpandedGroup) view;
        if (mMultirowExpandedGroup == null) {
            // The click listener is read only at creation, so setPosterClickListener must be
            // called before the first expansion; groups already built keep the listener they
            // received.
            mMultirowExpandedGroup = new MultirowExpandedGroup(mPosterClickListener, mAbstractVodService, getCategoryList(position), mVODShortItem, keyboardInput);
        } else {
            // A reused group is refreshed in place rather than rebuilt.
            mMultirowExpandedGroup.updateList();
        }

        return mMultirowExpandedGroup;
    }

    protected List<CategoryModel> getCategoryList(int position) {
        return Arrays.asList(this.getItem(position));
    }

    @Override
    protected String getText(int position) {
        CategoryModel category = getItem(position);
        return TextHelper.upperCaseString(category.name);
    }

    @Override
    public boolean isExpandable(int position) {
        CategoryModel category = getItem(position);
        // Categories with a zero or negative quantity do not expand.
        return category.quantity > 0;
    }

    public void setPosterClickListener(PosterClickListener posterClickListener) {
        mPosterClickListener = posterClickListener;
    }

    public interface PosterClickListener {
        void onPosterClicked(VODShortItemModel vodShortItem);
    }
}
