/*
 * Shows the media library as an expandable list of categories, each labelled with an item count
 * and expanding into a MediaLibraryExpandedGroup of recordings or purchased videos. onCreate
 * builds the list and a hidden spinner, then fill installs a CategoriesAdapter holding a PVR
 * category and a movie category. The adapter reads the ordered VOD cache, the subscribed SVOD
 * cache and a PVR order list taken once from PvrCache. It subscribes to both VOD caches so their
 * updates and errors redraw the list, and onDestroy must unsubscribe it. Key events reach the list
 * before the screen.
 */
package tv.privara.frontstagesdk.media.medialibrary;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.orders.OrderedVodCache;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.cache.orders.SubscribedSvodCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;

public class MediaLibraryScreen extends AbstractScreen {

    /**
     * Category ids stored in CategoryItem.id and compared by the adapter; they are not list
     * positions, and any id other than MOVIES or SERIALS is handled as the PVR category.
     */
    private static int PROGRAMS = 0;
    private static int MOVIES = PROGRAMS + 1;
    private static int SERIALS = MOVIES + 1;

    /**
     * Shared singletons, static so the nested static adapter can reach them; the adapter
     * subscribes to these same instances and onDestroy unsubscribes from them.
     */
    private static OrderedVodCache sOrderedVodCache = OrderedVodCache.getInstance();
    private static SubscribedSvodCache sSubscribedSvodCache = SubscribedSvodCache.getInstance();

    private VerticalExpandableList mCategoriesList;

    private Spinner mProgressBar;

    public MediaLibraryScreen(GLListener glListener) {
        super(glListener);
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);

        setHubButton(true);
        setQuickChannelButton(true);

        AnalyticsManager.INSTANCE.screenEvent("MY_VIDEO");

        // The adapter is attached later in fill, and onDestroy reads it back from this list to
        // unsubscribe it.
        mCategoriesList = new VerticalExpandableList(null, mListener.getKeyboardController());
        mCategoriesList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mCategoriesList.setGravity(Gravity.CENTER);
        addActor(mCategoriesList);

        mProgressBar = new Spinner(null);
        mProgressBar.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        mProgressBar.setSpinnerStyle(Spinner.Style.MEDIUM);
        mProgressBar.setVisibility(Actor.GONE);
        mProgressBar.setGravity(Gravity.CENTER);
        addActor(mProgressBar);

        fill();
    }

    @Override
    public void onDestroy() {
        // The adapter observes the two static caches from its creation in onCreate; it stops here.
        CategoriesAdapter adapter = (CategoriesAdapter) mCategoriesList.getExpandableLoupeListAdapter();
        sOrderedVodCache.removeObserver(adapter);
        sSubscribedSvodCache.removeObserver(adapter);
        super.onDestroy();
    }

    @Override
    public boolean keyDown(int keycode, int character) {
        // The list gets the key first; the screen's default handling runs only when the list does
        // not consume it.
        return GdxHelper.keyDown(mCategoriesList, keycode, character) || super.keyDown(keycode, character);
    }

    @Override
    public boolean keyUp(int keycode) {
        return GdxHelper.keyUp(mCategoriesList, keycode) || super.keyUp(keycode);
    }

    /**
     * Categories appear in insertion order, recordings first and then movies. Creating the adapter
     * subscribes it to the caches, so this runs once per onCreate to match the single unsubscribe
     * in onDestroy.
     */
    private void fill() {
        List<CategoryItem> categories = new ArrayList<CategoryItem>();
        categories.add(new CategoryItem(TextHelper.upperCaseString(TextHelper.getString(R.string.library_pvr_title)), PROGRAMS));

        String movieName = TextHelper.upperCaseString(TextHelper.getString(R.string.library_movie_title));
        categories.add(new CategoryItem(movieName, MOVIES));

        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(getGlListener(), categories);
        mCategoriesList.setAdapter(categoriesAdapter);
    }

    private static class CategoryItem {
        public String name;
        public int id;

        public CategoryItem(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * Counts and expanded content are read from the caches each time the list asks, so a cache
     * notification only needs to call notifyDataChanged.
     */
    private static class CategoriesAdapter extends SimpleTextLoupeListAdapter<CategoryItem> implements ResponseCache.Observer<List<VODShortItemModel>> {

        private GLListener mGLListener;

        /**
         * Orders shown in the PVR category, fixed at construction; the VOD cache notifications do
         * not rebuild it.
         */
        private List<PvrOrderModel> mPvrOrders;

        public CategoriesAdapter(GLListener glListener, List<CategoryItem> categories) {
            super(categories);

            mGLListener = glListener;

            sOrderedVodCache.observeOnGdxThread(this);
            sSubscribedSvodCache.observeOnGdxThread(this);

            setupPvrOrders();
        }

        private void setupPvrOrders() {
            mPvrOrders = new ArrayList<PvrOrderModel>();

            List<PvrOrderModel> pvrOrders = PvrCache.getInstance().getPvrOrders();
            Household user = TheApplication.getAuthManager().getUser();

            // For an inactive household only orders whose channel ChannelsCache knows are kept.
            // With no user or an active household, the cache's list is used as is, so both refer
            // to the same list object.
            if ((user != null) && (false == user.isHouseholdActive())) {
                ChannelsCache channelsCache = ChannelsCache.getInstance();

                for (PvrOrderModel pvrOrder : pvrOrders) {
                    if (null != channelsCache.getChannel(pvrOrder.channelId)) {
                        mPvrOrders.add(pvrOrder);
                    }
                }
            }
            else {
                mPvrOrders = pvrOrders;
            }
        };

        @Override
        public Actor getExpandedActor(int position, Actor view) {
            MediaLibraryExpandedGroup mediaLibraryExpandedGroup = (MediaLibraryExpandedGroup) view;
            // A view handed back for reuse is returned as is, so a group's content is set only
            // when it is first created.
            if (mediaLibraryExpandedGroup == null) {
                mediaLibraryExpandedGroup = new MediaLibraryExpandedGroup(null, mGLListener);
                mediaLibraryExpandedGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);

                CategoryItem item = getItem(position);

                // Uses the same valid-orders list that getText counts, so the count and the
                // expanded posters agree.
                if (item.id == MOVIES) {
                    mediaLibraryExpandedGroup.setVod(sOrderedVodCache.getValidOrderedVods());
                } else if (item.id == SERIALS) {
                    mediaLibraryExpandedGroup.setVod(sSubscribedSvodCache.getValue());
                } else {
                    mediaLibraryExpandedGroup.setPvr(mPvrOrders);
                }
            }

            return mediaLibraryExpandedGroup;
        }

        @Override
        public boolean isExpandable(int position) {
            CategoryItem item = getItem(position);

            // A null cache value means not loaded yet: a load is requested and the row stays
            // collapsed until onNext triggers a redraw that asks again.
            if (item.id == MOVIES) {
                List<VODShortItemModel> vodList = sOrderedVodCache.getValidOrderedVods();

                if (vodList != null) {
                    return vodList.size() > 0;
                }

                sOrderedVodCache.updateIfEmpty();
                return false;
            } else if (item.id == SERIALS) {
                List<VODShortItemModel> vodList = sSubscribedSvodCache.getValue();

                if (vodList != null) {
                    return vodList.size() > 0;
                }

                sSubscribedSvodCache.updateIfEmpty();
                return false;
            }

            // The PVR category expands only with at least one order.
            return mPvrOrders.size() > 0;
        }

        @Override
        protected String getText(int position) {
            CategoryItem item = getItem(position);

            List<VODShortItemModel> vodList;

            // Stays 0 while a VOD cache has no value. An unloaded movie cache therefore shows the
            // name followed by (0) until onNext redraws; with 4 valid ordered VODs it shows the
            // name followed by (4).
            int quantity = 0;

            if (item.id == MOVIES) {
                vodList = sOrderedVodCache.getValidOrderedVods();

                if (vodList != null) {
                    quantity = vodList.size();
                } else {
                    sOrderedVodCache.updateIfEmpty();
                }
            } else if (item.id == SERIALS) {
                vodList = sSubscribedSvodCache.getValue();

                if (vodList != null) {
                    quantity = vodList.size();
                } else {
                    sSubscribedSvodCache.updateIfEmpty();
                }
            } else {
                quantity = mPvrOrders.size();
            }

            return String.format("%s (%d)", item.name, quantity);
        }

        @Override
        public void onError(ExceptionWithErrorCode e) {
            // Errors also redraw, so the list re-reads the cache; a value that is still null shows
            // 0 and calls updateIfEmpty again.
            notifyDataChanged();
        }

        @Override
        public void onNext(List<VODShortItemModel> value) {
            notifyDataChanged();
        }
    }
}
