/*
 * Shows a search screen with two tabs, a free-text query tab and a history tab. A query typed,
 * picked from history or spoken is passed to search. search shows a spinner, runs one request
 * across every group and then either shows a nothing-found popup or opens the result screen with
 * the results. All popups this screen shows share one tag, so starting a new search or hiding the
 * view removes them, together with the spinner. setSearchQuery switches to the query tab, fills in
 * the text and searches at once.
 */
package tv.privara.frontstagesdk.search;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.SearchHistoryCache;
import tv.privara.frontstagesdk.model.search.SearchResults;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.SearchRequest;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.search.tabs.HistoryTab;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.tabs.EditTextTab;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver2;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.input.InputType;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Search: a query tab and a history tab. A query searches all groups and opens the result screen.
 */
public class SearchScreen extends AbstractTabScreen {
    /**
     * Every popup shown by this screen carries this tag, so hideAllTags can remove all of them in
     * one call.
     */
    private static final String MSG_TAG = PopupMessage.makeTag(SearchScreen.class, "MSG_TAG");
    /**
     * The tab indices double as the adapter positions, so getActor and getPageTitle depend on
     * these values.
     */
    private static final int SEARCH_TAB = 0;
    private static final int HISTORY_TAB = 1;

    /**
     * Base of the search screen's tabs: a full-size group that knows its screen.
     */
    public static abstract class Tab extends LayoutGroup implements tv.privara.frontstagesdk.tabs.Tab {
        /**
         * The owning screen, so that a tab can start searches or switch tabs on it.
         */
        protected final SearchScreen mSearchScreen;

        public Tab(SearchScreen searchScreen) {
            super(null);
            mSearchScreen = searchScreen;
            // Every tab fills the whole tab area.
            setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            setLayoutWithGravity(true);
        }

        /**
         * The lifecycle callbacks do nothing here; subclasses override the ones they need.
         */
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void onTabShown() { }
        @Override public void onTabHide() { }
    }

    /**
     * Query field; the text can also be set from outside (voice search).
     */
    private static class QueryTab extends EditTextTab {
        QueryTab(Configurator configurator) {
            super(configurator);
        }

        /**
         * Used when the text does not come from typing.
         */
        void setQuery(String query) {
            mEditText.setInputtedText(query);
            // The placeholder is hidden explicitly, because setting the text from code does not
            // hide it.
            changePlaceholderVisibility(false);
        }
    }

    /**
     * Created in onCreate; setSearchQuery writes into it.
     */
    private QueryTab mQueryTab;

    public SearchScreen(GLListener glListener) {
        super(glListener);
    }

    public static GLIntent createIntent() {
        return new GLIntent(SearchScreen.class);
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        // Accepts unlimited plain text with an uppercase placeholder, and a submit in the field
        // triggers a search.
        mQueryTab = new QueryTab(new EditTextTab.Configurator.Stub() {
            @Override
            public InputType getInputType() {
                return InputType.TEXT;
            }

            @Override
            public int getMaxCount() {
                return Inputable.UNLIMITED_COUNT;
            }

            @Override
            public String getPlaceholderText() {
                return TextHelper.getUpperCaseString(R.string.search_placeholder);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onEditorSubmit(EditTextActor editText) {
                // A typed query is always saved to the search history.
                search(editText.getInputtedText(), true);
            }
        });
        // Created once, so the adapter hands back the same history tab every time.
        final HistoryTab historyTab = new HistoryTab(this);
        setAdapter(new TabAdapter() {
            @Override
            public Actor getActor(int position, Actor actor) {
                // The recycled actor is ignored; each position maps to its one fixed tab instance.
                return position == SEARCH_TAB ? mQueryTab : historyTab;
            }

            @Override
            public int getItemCount() {
                // Exactly two pages, at SEARCH_TAB and HISTORY_TAB.
                return 2;
            }

            @Override
            public String getPageTitle(int position) {
                return TextHelper.getUpperCaseString(position == SEARCH_TAB ? R.string.search_tab_search : R.string.search_tab_history);
            }
        }, SEARCH_TAB);
    }

    @Override
    public void onHideView() {
        // Removes this screen's popups and spinner so that they do not stay on screen after it is
        // hidden.
        PopupMessagesController.hideAllTags(MSG_TAG);
        dismissSpinnerPopup();
        super.onHideView();
    }

    /**
     * Searches every group; saveInHistory adds the query to the user's search history.
     */
    public void search(String request, final boolean saveInHistory) {
        // Removes popups left over from an earlier search before the new one starts.
        PopupMessagesController.hideAllTags(MSG_TAG);
        showSpinnerPopup();
        // The query runs over all groups, and saveInHistory is passed through to the request.
        RequestManager.search(SearchRequest.GROUP_ALL, request, saveInHistory, false, new GdxRequestResultReceiver2() {
            @Override
            public void onGdxRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                // The spinner is removed first, and the error is then shown as a popup under this
                // screen's tag.
                dismissSpinnerPopup();
                PopupMessagesController.show(error, MSG_TAG);
            }

            @Override
            public void onGdxRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                dismissSpinnerPopup();
                // The history cache is refreshed only when the query was saved, so the history tab
                // can show the new entry.
                if (saveInHistory)
                    SearchHistoryCache.getInstance().update();
                // The result is cast to SearchResults, which this callback relies on receiving.
                SearchResults results = (SearchResults) result;
                // The nothing-found popup is shown only when all four groups are empty; if any one
                // of them has an item, the result screen opens, where empty groups are left out.
                if (results.getChannels().isEmpty() && results.getPrograms().isEmpty()
                        && results.getVods().isEmpty() && results.getSvods().isEmpty()) {
                    PopupMessagesController.show(TextHelper.getString(R.string.search_nothing_found_header),
                            TextHelper.getString(R.string.search_nothing_found_body), MSG_TAG, PopupMessage.DEFAULT_TIMEOUT_MS);
                }
                else {
                    startScreen(GLListener.getScreenFactory().createSearchResultScreenIntent(results));
                }
            }
        }, this);
    }

    /**
     * Query from voice search: shown in the query tab and searched at once.
     */
    public void setSearchQuery(String query) {
        // The query tab is shown first, so the text is set in the visible field.
        showSearchTab();
        mQueryTab.setQuery(query);
        // A spoken query is also saved to the history.
        search(query, true);
    }

    public void showSearchTab() {
        setActivePage(SEARCH_TAB);
    }
}
