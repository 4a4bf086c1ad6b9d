/*
 * Drives the search screen. Typed queries arrive through onQueryChanged, queries of three or more
 * characters are loaded through SearchDataSource, and results, empty results and history are shown
 * by switching the view's State. A SearchHistoryViewModel is registered as the child under a null
 * key and refreshed before history or the empty state is shown. Loaded program hits are stored in
 * the EPG cache, and selections on result items are forwarded to the view, which opens the player
 * or VOD details.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.text.TextUtils;

import java.util.List;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.search.SearchResults;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.ui.search.history.SearchHistoryViewModel;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.StringListCache;

public class SearchPresenter extends PresenterLoader<SearchResults, SearchDataSource, SearchView2> {
    private final StringListCache repository;
    private final ChannelCache programRepository;
    private final ProgramCache epgCache;
    private final MemberCache vodRepository;
    private String lastQuery = null;

    public enum State { Results, History, Empty }

    public SearchPresenter(StringListCache repository, ChannelCache programRepository, ProgramCache epgCache, MemberCache vodRepository) {
        super(new SearchDataSource());
        setReloadOnResume(false);
        this.repository = repository;
        this.programRepository = programRepository;
        this.epgCache = epgCache;
        this.vodRepository = vodRepository;
        addChild(null, new SearchHistoryViewModel(this, repository));
    }

    private void showEmpty() {
        ((SearchHistoryViewModel) getChild(null)).refresh();
        getMvpView().showState(State.Empty);
    }

    private void showHistory() {
        ((SearchHistoryViewModel) getChild(null)).refresh();
        getMvpView().showState(State.History);
    }

    public String lookupName(long id) {
        MediaItemModel item = programRepository.getChannel(id);
        if (item != null) {
            return item.name;
        }
        return null;
    }

    /**
     * A forced query only writes the text into the search view. The view's text listener then
     * schedules the debounced, unforced call that does the actual work.
     */
    public void onQueryChanged(String query, boolean forced) {
        if (forced) {
            getMvpView().showQuery(query);
        } else {
            // {history} -> {results} -> {empty}
            if (TextUtils.isEmpty(query) || (query.length() <= 2)) {
                // An empty query or one of up to two characters shows history, so "ab" shows
                // history and "abc" searches.
                showHistory();
            } else if ((lastQuery == null) || !lastQuery.equalsIgnoreCase(query)) {
                // actual search
                getLoader().setQuery(query);
                // A search runs only for a new query, ignoring case, so "ABC" after "abc" keeps
                // the current results.
                loadData();
                getMvpView().showState(State.Results);
            }
            // lastQuery is updated even for short queries, so typing "abc", deleting back to "ab"
            // and retyping "abc" searches again.
            lastQuery = query;
        }
    }

    @Override
    protected boolean isResultValid(SearchResults result) {
        // Empty results count as invalid.
        return !result.isEmpty() && super.isResultValid(result);
    }

    public void onChannelSelected(ChannelModel channel) {
        getMvpView().showChannel(channel);
    }

    public void onProgramSelected(ProgramModel program) {
        getMvpView().showProgram(program);
    }

    public void onVodSelected(VODShortItemModel vod) {
        getMvpView().showVod(vod);
    }

    public void submitQuery(String query) {
        RequestManager.searchAndSaveInHistory(query, this);
        // The history cache is cleared after the search-and-save request is issued.
        repository.clear();
    }

    @Override
    protected void onDataLoaded(SearchResults data) {
        super.onDataLoaded(data);
        // Empty data switches the view to the empty state; otherwise its programs go into the EPG
        // cache.
        if (data.isEmpty()) {
            // no results -> empty
            showEmpty();
        }
        if (!data.isEmpty()) {
            List<ProgramModel> programs = data.getProgramSearchResults();
            epgCache.cachePrograms(programs);
        }
    }

    public Member currentMember() {
        return vodRepository.getMainMember();
    }
}
