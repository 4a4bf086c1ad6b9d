/*
 * Shows channels grouped by category, one channel-list page per non-empty category in a pager,
 * plus a label above the page titles with the current category's channel count. onCreate requests
 * a cache refresh and starts the loading state. While the screen is visible it observes the cache
 * on the GDX thread. Each onNext rebuilds the pager adapter from the cache and ends loading. An
 * error only triggers another refresh.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelCategoriesCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ChannelLogo;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;

/**
 * Represents channel categories screen implemented with a pager view.
 */
public class ChannelCategoriesScreen extends PagerScreen implements ResponseCache.Observer {

    private ChannelCategoriesCache mCache;
    private TextActor mChannelCountLabel;
    /**
     * Replaced on each update(). Indexed by pager position both here and in the pager adapter, so
     * the two stay aligned.
     */
    List<CategoryModel> mCategories;

    public ChannelCategoriesScreen(GLListener listener) {
        super(listener);
        mCache = ChannelCategoriesCache.getInstance();
    }

    @Override
    public void onActorChanged(int previousIndex, int newIndex, Actor oldActor, Actor newActor) {
        // The count is the size of the category's channel list in the cache; 12 channels show as
        // "(12)". This needs mCategories to be set by update() before the first page change.
        int count = mCache.getChannelsByCategory(mCategories.get(newIndex).id).size();
        mChannelCountLabel.setText("(" + count + ")");
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);

        mChannelCountLabel = new TextActor(null);
        mChannelCountLabel.setFontSize(ChannelLogo.LOUPE_FONT_SIZE);
        mChannelCountLabel.setMargin(0, 0, MiscHelper.getDefaultMargin(), 0);
        addActor(mChannelCountLabel);

        // The loading state started here ends in onNext. Results are delivered only after
        // onShowView has registered the observer.
        mCache.update();
        onLoadingStarted();
    }

    @Override
    public void onError(ExceptionWithErrorCode e) {
        // Retries by requesting another refresh. Nothing in this class limits the number of
        // retries.
        mCache.update();
    }

    @Override
    public void onHideView() {
        // The observer is removed before the base hide logic, so cache callbacks stop once the
        // screen is hidden.
        mCache.removeObserver(this);
        super.onHideView();
    }

    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        ListHeader titlesHeader = getTitlesHeader();
        if (titlesHeader != null) {
            getLayouter(mChannelCountLabel).aboveWithMargins(titlesHeader).centerHorizontalWithMargins(this);
            // The label is placed above the titles header, then lowered by the header's shift to
            // its visible top so it sits against the visible part.
            mChannelCountLabel.y -= titlesHeader.getShiftToVisibleTop();
        }
    }

    @Override
    public void onNext(Object o) {
        update();
        onLoadingCompleted();
    }

    @Override
    public void onShowView() {
        super.onShowView();
        mCache.observeOnGdxThread(this);
    }

    void update() {
        // Only non-empty categories become pages, so there are no pages with empty channel lists.
        mCategories = mCache.getNotEmptyCategories();

        // A new adapter is installed on each update, always starting at page 0.
        setPagerAdapter(new ActorPagerAdapter() {

            @Override
            public Actor getActor(int position, Actor oldView) {
                // A page actor that is passed in is reused unchanged. New pages get a ChannelsList
                // whose ZappingAdapter reads the channels of the category at this position.
                return oldView == null ?
                        ChannelsList.create(new ZappingAdapter(mListener) {
                            @Override
                            protected List<ChannelModel> getChannels() {
                                return mCache.getChannelsByCategory(getItem(position).id);
                            }
                        }, mListener.getKeyboardController()) :
                        oldView;
            }

            @Override
            public CategoryModel getItem(int position) {
                return mCategories.get(position);
            }

            @Override
            public int getItemCount() {
                return mCategories.size();
            }

            @Override
            public String getPageTitle(int position) {
                // The upper-cased category name is the page title.
                return getItem(position).name.toUpperCase();
            }
        }, 0);
    }
}
