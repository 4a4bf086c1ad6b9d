/*
 * Search-history tab that lists past search requests as one flat vertical list and runs a search
 * again when the active row is clicked. The tab registers with the history cache. Each onNext
 * flattens the grouped history into mCombined and installs a new text adapter built from it, while
 * onError shows a tagged popup. Showing the tab asks the cache to update if it is empty, and
 * hiding the tab removes its error popups.
 */
package tv.privara.frontstagesdk.search.tabs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.SearchHistoryCache;
import tv.privara.frontstagesdk.model.search.SearchHistory;
import tv.privara.frontstagesdk.search.SearchScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class HistoryTab extends SearchScreen.Tab implements ResponseCache.Observer<List<SearchHistory>> {
    /**
     * The same tag is used to show and to hide popups, so onTabHide removes only the popups this
     * tab raised.
     */
    private String ERROR_MSG_TAG = PopupMessage.makeTag(HistoryTab.class, "ERROR_MSG_TAG");

    private VerticalExpandableList mHistoryRequests;
    private SearchHistoryCache mSearchHistoryCache = SearchHistoryCache.getInstance();

    /**
     * Holds the flattened rows in display order; the click handler indexes it by list position, so
     * it must match the adapter's contents.
     */
    private List<HistoryRequest> mCombined = new ArrayList<HistoryRequest>();

    public HistoryTab(final SearchScreen searchScreen) {
        super(searchScreen);

        mHistoryRequests = new VerticalExpandableList(null, searchScreen.getGlListener().getKeyboardController());
        mHistoryRequests.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mHistoryRequests.setActiveItemTouchable(false);
        mHistoryRequests.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
            @Override
            public boolean onExpandableItemClickListener(AbsList parent, ExpandableLoupeListAdapter adapter, boolean activeItemClick, int position, Actor child, Actor subChild) {
                // Only the active row triggers a search; returning false leaves the click
                // unconsumed.
                if (activeItemClick) {
                    // Positions follow the order of mCombined: groups [a, b] and [c] give rows a,
                    // b, c, so position 2 searches c.
                    String request = mCombined.get(position).request;
                    mSearchScreen.search(request, false);
                }
                return false;
            }
        });
        addActor(mHistoryRequests);
        // Registered last, once the list exists, since onNext replaces the list's adapter.
        mSearchHistoryCache.observeOnGdxThread(this);
    }

    private void setupHistory(List<SearchHistory> searchHistory) {
        mCombined.clear();
        // Clearing first keeps old rows from mixing with new ones; a null history leaves mCombined
        // empty and gives an empty list.
        if (searchHistory != null) {
            for (SearchHistory item : searchHistory) {
                for (String request : item.requestArray) {
                    mCombined.add(new HistoryRequest(item.groupId, request));
                }
            }
        }
    }

    @Override
    public boolean keyDown(int keycode, int character) {
        // The list gets the key first; the tab's own handler runs only when the list declines it.
        return GdxHelper.keyDown(mHistoryRequests, keycode, character) || super.keyDown(keycode, character);
    }

    @Override
    public boolean keyUp(int keyCode) {
        return GdxHelper.keyUp(mHistoryRequests, keyCode) || super.keyUp(keyCode);
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        PopupMessagesController.show(error, ERROR_MSG_TAG);
    }

    @Override
    public void onNext(List<SearchHistory> value) {
        setupHistory(value);
        // Built after setupHistory so it receives the refreshed rows; each row shows its request
        // upper-cased.
        mHistoryRequests.setAdapter(new SimpleTextLoupeListAdapter<HistoryRequest>(mCombined) {
            @Override
            protected String getText(int position) {
                return TextHelper.upperCaseString(getItem(position).request);
            }
        });
    }

    @Override
    public void onTabHide() {
        PopupMessagesController.hideAllTags(ERROR_MSG_TAG);
    }

    @Override
    public void onTabShown() {
        SearchHistoryCache.getInstance().updateIfEmpty();
    }

    /**
     * One flattened row: the request text plus the id of the history group it came from.
     */
    static class HistoryRequest {
        public int groupId;
        public String request;

        private HistoryRequest(int groupId, String request) {
            this.groupId = groupId;
            this.request = request;
        }
    }
}
