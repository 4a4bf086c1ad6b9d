/*
 * Shows search results as a vertical list with one titled row per non-empty group, in a fixed
 * order: channels, programs, movies, series. The results arrive through the ScreenConfigurator.
 * addGroup skips empty lists and otherwise appends a title to mTitles and a group to mGroups in
 * step, so the two lists always share indices. When a row expands, the list's adapter returns the
 * group at that row's index.
 */
package tv.privara.frontstagesdk.search.results;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.search.SearchResults;
import tv.privara.frontstagesdk.search.tabs.AbstractSearchResultExpandedGroup;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.factrories.PosterAdapterFactory;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.StringLoupeListAdapter;

/**
 * Search results: one row per non-empty group (channels, programs, movies, series); the active row
 * expands into the group's poster list.
 */
public class SearchResultScreen extends AbstractScreen {

    /**
     * Returns a new, empty configurator; the caller sets the results on it.
     */
    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    /**
     * Carries the SearchResults into the screen; onCreate reads them back from it.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private SearchResults mSearchResults;

        public SearchResults getSearchResults() {
            return mSearchResults;
        }

        public ScreenConfigurator setSearchResults(SearchResults searchResults) {
            mSearchResults = searchResults;
            return this;
        }
    }

    /**
     * Channels found: a click on the active one plays it, or opens its subscription when not subscribed.
     */
    private static class ChannelResultGroup extends AbstractSearchResultExpandedGroup<ChannelModel> {
        ChannelResultGroup(GLListener glListener) {
            super(glListener);
        }

        @Override
        protected Actor getAdditionalActor() {
            // Channel rows show no extra actor next to the posters.
            return null;
        }

        @Override
        protected String getItemName(ChannelModel item) {
            return TextHelper.upperCaseString(item.name);
        }

        @Override
        protected AbstractPosterAdapter<ChannelModel> getItemsAdapter(List<ChannelModel> items) {
            // Channel posters are drawn at the program poster size, using each channel's image
            // file.
            return new AbstractPosterAdapter<ChannelModel>(items, PosterAdapterFactory.PROGRAM_POSTER_WIDTH, PosterAdapterFactory.PROGRAM_POSTER_HEIGHT) {
                @Override
                protected String getSrcImageFile(ChannelModel item) {
                    return item.srcImgFile;
                }
            };
        }

        @Override
        public boolean onItemClickListener(AbsList parent, ListAdapter<?> adapter, boolean activeItemClick, int position, Actor child) {
            // Only a click on the item that is already active starts anything; other clicks are
            // just passed to the base class.
            if (activeItemClick) {
                ChannelModel channel = getItem(position);
                // A subscribed channel starts playing; any other channel opens its subscription
                // screen.
                if (channel.isSubscribed())
                    mGLListener.getWatchingController().playChannel(channel, true);
                else
                    mGLListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channel));
            }
            // The base handler runs for every click, and its return value is the result.
            return super.onItemClickListener(parent, adapter, activeItemClick, position, child);
        }

        @Override
        public void setItems(List<ChannelModel> items) {
            // Channel items are set at the program poster size, matching the adapter built above.
            setItems(items, PosterAdapterFactory.PROGRAM_POSTER_WIDTH, PosterAdapterFactory.PROGRAM_POSTER_HEIGHT);
        }
    }

    /**
     * Programs found: a click on the active one opens the program screen.
     */
    private static class ProgramResultGroup extends AbstractSearchResultExpandedGroup<ProgramModel> {
        ProgramResultGroup(GLListener glListener) {
            super(glListener);
        }

        @Override
        protected Actor getAdditionalActor() {
            // Program rows show no extra actor next to the posters.
            return null;
        }

        @Override
        protected String getItemName(ProgramModel item) {
            return TextHelper.upperCaseString(item.getName());
        }

        @Override
        protected AbstractPosterAdapter<ProgramModel> getItemsAdapter(List<ProgramModel> items) {
            // Program posters come from the shared program poster adapter.
            return PosterAdapterFactory.getProgramPosterAdapter(items);
        }

        @Override
        public boolean onItemClickListener(AbsList parent, ListAdapter<?> adapter, boolean activeItemClick, int position, Actor child) {
            // A click on the active program opens its program screen; the base handler runs
            // afterwards in every case.
            if (activeItemClick)
                mGLListener.startScreen(GLListener.getScreenFactory().createProgramScreenIntent(getItem(position)));
            return super.onItemClickListener(parent, adapter, activeItemClick, position, child);
        }

        @Override
        public void setItems(List<ProgramModel> items) {
            // Program items are laid out at the program poster width and height.
            setItems(items, PosterAdapterFactory.PROGRAM_POSTER_WIDTH, PosterAdapterFactory.PROGRAM_POSTER_HEIGHT);
        }
    }

    /**
     * Parallel to mGroups: the title at index i names the group at index i.
     */
    private final List<String> mTitles = new ArrayList<String>();
    private final List<AbstractSearchResultExpandedGroup<?>> mGroups = new ArrayList<AbstractSearchResultExpandedGroup<?>>();

    public SearchResultScreen(GLListener glListener) {
        super(glListener);
    }

    /**
     * Adds a row only for a non-empty list, so row positions shift when groups are missing; with
     * no channels found, the programs row sits at position 0.
     */
    private <T> void addGroup(int titleResId, List<T> items, AbstractSearchResultExpandedGroup<T> group) {
        if (items.isEmpty())
            return;
        // Each group is as wide as the list and as tall as its content.
        group.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        group.setItems(items);
        // The title and the group are appended together, which keeps the two lists aligned.
        mTitles.add(TextHelper.getUpperCaseString(titleResId));
        mGroups.add(group);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // The base configuration is cast to this screen's configurator, so the intent must carry
        // one.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);

        // The results must have been set on the configurator; each of their four lists must be
        // non-null, because addGroup calls isEmpty on it.
        SearchResults results = getScreenConfiguration().getSearchResults();
        addGroup(R.string.search_result_channels, results.getChannels(), new ChannelResultGroup(mListener));
        addGroup(R.string.search_result_programs, results.getPrograms(), new ProgramResultGroup(mListener));
        // Movies and series each get their own VodSvodResultGroup instance.
        addGroup(R.string.search_result_movies, results.getVods(), new VodSvodResultGroup(mListener));
        addGroup(R.string.search_result_series, results.getSvods(), new VodSvodResultGroup(mListener));

        VerticalExpandableList list = new VerticalExpandableList(null, mListener.getKeyboardController());
        list.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        list.setAdapter(new StringLoupeListAdapter(mTitles) {
            @Override
            public Actor getExpandedActor(int position, Actor actor) {
                // The expanded view of a row is the group at the same index as its title.
                return mGroups.get(position);
            }

            @Override
            public boolean isExpandable(int position) {
                // Every row can be expanded, because only non-empty groups were added.
                return true;
            }
        });
        addActor(list);
        // Registered as keyable so that the list receives key input.
        addKeyable(list);
    }
}
