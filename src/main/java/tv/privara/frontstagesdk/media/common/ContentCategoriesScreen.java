/*
 * Shows a VOD service's categories as an expandable list and opens an asset screen when a poster
 * is clicked. onCreate builds the list, a hidden no-content text and a visible spinner, then asks
 * VodCache for the categories with this screen as the receiver. The answer arrives in onReceive,
 * which installs a ContentCategoriesAdapter and may preselect a row, or in onError, which shows a
 * popup; both hide the spinner. The configuration's optional VOD item drives the preselection, and
 * onDestroy detaches the listeners and the adapter before removing the actors.
 */
package tv.privara.frontstagesdk.media.common;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.media.MediaCategoryTracker;
import tv.privara.frontstagesdk.media.multirow.MultiRowCategoriesAdapter;
import tv.privara.frontstagesdk.media.multirow.MultirowExpandedGroup;
import tv.privara.frontstagesdk.model.CategoryModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class ContentCategoriesScreen extends AbstractScreen implements VodCache.ResultReceiver<List<CategoryModel>>,
        MultiRowCategoriesAdapter.PosterClickListener {

    /**
     * Static, so it is scaled once, from a dimension resource, when the class is initialised.
     */
    private static final int NO_CONTENT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.material_font_size_display_0);

    private VerticalExpandableList list;
    private TextActor noContentText;
    private Spinner spinner;

    public ContentCategoriesScreen(GLListener glListener) {
        super(glListener);
        addToBitmapScreenCounter(this);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration(){
        // Narrows the configuration to this screen's own ScreenConfigurator, so the screen must be
        // started with one of these or the cast fails.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean onBackPressed() {
        // If the screen is no longer created, this and the later callbacks log an error and do
        // nothing.
        Log.eIf(Logger.GL, !isCreated());
        if (!isCreated()) {
            return false;
        }

        // With nothing under this screen on the stack, back goes to the top-level screen instead
        // of the default handling.
        if (mListener.isScreenStackEmpty()) {
            getGlListener().startTopLevelScreen();
            return false;
        }

        return super.onBackPressed();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);
        AnalyticsManager.INSTANCE.screenEvent("VOD_CATEGORIES");

        //setup list
        list = new VerticalExpandableList(null, mListener.getKeyboardController());
        list.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        list.setGravity(Gravity.CENTER);
        // Expanded rows are recycled together with the list, so their MultirowExpandedGroup
        // content is released too; the cast expects every user actor to be of that type.
        list.setActorRecyclerListener(new VerticalExpandableList.ExpandableActorRecyclerListener() {
            @Override
            public void onActorRecycled(AbsList list, Actor group, Actor actor, Actor userActor) {
                if(userActor != null) {
                    ((MultirowExpandedGroup) userActor).recycle();
                }
            }
        });
        addActor(list);
        addKeyable(list);

        //setup no content text
        noContentText = new TextActor(null);
        noContentText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        noContentText.setFontSize(NO_CONTENT_FONT_SIZE);
        noContentText.setFontStyle(TextActor.FontStyle.BOLD);
        noContentText.setText(R.string.empty_movie_list);
        // Stays hidden until onReceive gets a null or empty result.
        noContentText.setVisibility(Actor.GONE);
        noContentText.setGravity(Gravity.CENTER);
        addActor(noContentText);

        spinner = new Spinner(null);
        spinner.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        spinner.setSpinnerStyle(Spinner.Style.MEDIUM);
        spinner.setVisibility(Actor.VISIBLE);
        spinner.setGravity(Gravity.CENTER);
        addActor(spinner);
        // Requested only after the spinner, list and text exist, because the result callbacks use
        // all three.
        VodCache.getInstance().getCategories(getScreenConfiguration().getAbstractVodService(), this);
    }

    @Override
    public void onDestroy() {
        if(spinner != null) {
            removeActor(spinner);
            spinner = null;
        }

        if(noContentText != null) {
            removeActor(noContentText);
            noContentText = null;
        }

        if(list != null) {
            // Recycles while the recycler listener is still set, so expanded groups get their
            // recycle call. Then the listener and the adapter's poster listener are detached, so
            // neither still points at this screen.
            list.recycleAll();
            list.setActorRecyclerListener((VerticalExpandableList.ExpandableActorRecyclerListener) null);
            MultiRowCategoriesAdapter adapter = (ContentCategoriesAdapter) list.getExpandableLoupeListAdapter();

            if(adapter != null) {
                adapter.setPosterClickListener(null);
            }
            list.setAdapter((ExpandableLoupeListAdapter) null);
            removeActor(list);
            list = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(ExceptionWithErrorCode ex) {
        Log.eIf(Logger.GL, !isCreated());
        if (!isCreated()) {
            return;
        }
        // Only the spinner is hidden. The list and the no-content text keep their current
        // visibility, and the popup cannot be dismissed by a click.
        spinner.setVisibility(Actor.GONE);
        PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(ex.getErrorHeader())
                .setBodyText(ex.getErrorText())
                .hideByClick(false)
                .build());
    }

    @Override
    public void onLayout(int width, int height) {
    }

    @Override
    public void onPosterClicked(VODShortItemModel model) {
        Log.eIf(Logger.GL, !isCreated());
        if (!isCreated()) {
            return;
        }
        if (model != null) {
            ContentCategoriesAdapter adapter = (ContentCategoriesAdapter) list.getExpandableLoupeListAdapter();
            // The category id comes from the list's active row, so the asset screen gets that
            // row's first category id, or -3 when the lookup finds none.
            int categoryId = adapter.getCategoryId(list.getActiveIndex());
            startScreen(GLListener.getScreenFactory().createAssetScreenIntent(
                    model, getScreenConfiguration().getAbstractVodService(), categoryId));
        }
    }

    @Override
    public void onReceive(List<CategoryModel> data) {
        Log.eIf(Logger.GL, !isCreated());
        if (!isCreated()) {
            return;
        }
        spinner.setVisibility(Actor.GONE);
        // A null or empty result shows the no-content text instead of the list, and no adapter is
        // installed.
        if (data == null || data.isEmpty()) {
            noContentText.setVisibility(Actor.VISIBLE);
            list.setVisibility(Actor.GONE);
            return;
        }

        final VODShortItemModel vodShortItem = getScreenConfiguration().getVODShortItem();
        ContentCategoriesAdapter categoriesAdapter = new ContentCategoriesAdapter(this.getScreenConfiguration().getAbstractVodService(),
                vodShortItem, mListener.getKeyboardController());
        categoriesAdapter.setPosterClickListener(this);
        categoriesAdapter.setItems(data);
        list.setAdapter(categoriesAdapter);

        list.setVisibility(Actor.VISIBLE);
        noContentText.setVisibility(Actor.GONE);

        // Preselection needs a VOD item in the configuration. The tracker's category id is used
        // first, and when it returns -3 the item's first category id is used instead.
        if(vodShortItem != null) {
            int categoryId = MediaCategoryTracker.getInstance().getCategoryId();
            if (categoryId == -3) {
                List<Integer> categoryIds = MiscHelper.safeRead(vodShortItem.categoryIds);
                if (!categoryIds.isEmpty()) {
                    categoryId = categoryIds.get(0);
                }
            }

            // For example, the tracker gives -3 and the item's ids are [12, 40], so 12 is looked
            // up and the row holding 12 becomes active; if no row holds it, getIndexByCategoryId
            // gives row 0.
            if (categoryId != -3) {
                final int activeIndex = categoriesAdapter.getIndexByCategoryId(categoryId);
                list.setActiveIndex(activeIndex);
            }
        }
    }

    /**
     * Carries the VOD service whose categories are listed and an optional VOD item used only to
     * choose the first active row; the one-argument constructor leaves the item null, so no row is
     * preselected.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator{

        private final AbstractVodService service;
        private final VODShortItemModel vod;

        public ScreenConfigurator(AbstractVodService vodItem) {
            this(vodItem, null);
        }

        public ScreenConfigurator(AbstractVodService service, VODShortItemModel vod) {
            this.service = service;
            this.vod = vod;
        }

        public AbstractVodService getAbstractVodService() {
            return service;
        }

        public VODShortItemModel getVODShortItem(){
            return vod;
        }
    }
}
