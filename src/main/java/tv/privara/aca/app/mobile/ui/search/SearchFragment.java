/*
 * Search screen view: a search box whose typing is debounced into presenter queries, a history
 * list, and four result lists for channels, programs, movies and shows bound to the layout. The
 * presenter calls back through the SearchView2 methods to set state, loading and result items, or
 * to open the player or VOD details. Typing flows through onQueryTextChange into scheduleSearch.
 * After 750 ms without further typing, DelayedSearchRunnable passes the query to
 * SearchPresenter.onQueryChanged. Scroll positions of the four lists are kept in fields across
 * view destruction and re-applied when view state is restored. The keyboard is shown on focus and
 * hidden when the view is destroyed.
 */
package tv.privara.aca.app.mobile.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.dramevan.NBNTV.R;

import app.databinding.AbstractSearchBinding;
import app.ui.loader.BaseBindingFragment;
import app.ui.loader.LoaderView;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.search.SearchResults;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.search.history.SearchActionHolder;
import tv.privara.aca.app.mobile.ui.search.history.SearchHistoryViewModel;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.common.Logger;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends BaseBindingFragment<SearchPresenter>
        implements SearchView2, SearchView.OnQueryTextListener {
    //region Bindable fields
    public SearchResultList<SearchChannelItem> channelsList;
    public SearchResultList<ProgramSearchItem> programsList;
    public SearchResultList<VodSearchItem> moviesList;
    public SearchResultList<VodSearchItem> showsList;
    /**
     * Starts in History, so the history list shows before any search.
     */
    public final ObservableField<SearchPresenter.State> state = new ObservableField<>(SearchPresenter.State.History);
    public final ObservableBoolean loading = new ObservableBoolean();
    /**
     * Adapter for the presenter's history child; it is attached in createPresenterFactory.
     */
    public SearchActionHolder searchAdapter;
    //endregion

    Parcelable channelsScrollState, programsScrollState, moviesScrollState, showsScrollState;
    /**
     * Latest typed text, written by scheduleSearch and read later by DelayedSearchRunnable.
     */
    String query;

    /**
     * A null channel list yields an empty item list, never null. Each converter here handles a
     * null list the same way.
     */
    private List<SearchChannelItem> toChannelItems(SearchResults data) {
        final List<ChannelModel> channels = data.getChannelSearchResults();
        List<SearchChannelItem> items = new ArrayList<>();
        if (channels != null) {
            for (ChannelModel channel : channels) {
                SearchChannelItem item = new SearchChannelItem(channel, presenter);
                items.add(item);
            }
        }
        return items;
    }

    private List<ProgramSearchItem> toProgramItems(SearchResults data) {
        final List<ProgramModel> programs = data.getProgramSearchResults();
        List<ProgramSearchItem> items = new ArrayList<>();
        if (programs != null) {
            for (ProgramModel program : programs) {
                ProgramSearchItem item = new ProgramSearchItem(program, presenter);
                items.add(item);
            }
        }
        return items;
    }

    private List<VodSearchItem> toVodItems(List<VODShortItemModel> data) {
        final List<VODShortItemModel> vods = data;
        List<VodSearchItem> items = new ArrayList<>();
        if (vods != null) {
            for (VODShortItemModel vod : vods) {
                VodSearchItem item = new VodSearchItem(vod, presenter);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Bound to the looper of the thread that builds the fragment. It only ever carries
     * searchRunnable.
     */
    private Handler handler = new Handler();
    private Runnable searchRunnable = new DelayedSearchRunnable(this);

    private void cancelPendingSearch() {
        // A null token removes every callback on this handler, which can only be the pending
        // search.
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleSearch(String query) {
        this.query = query;
        cancelPendingSearch();
        // Debounce example: keystrokes at 0, 200 and 400 ms each cancel the previous post, so a
        // single search runs at 1150 ms with the final text.
        handler.postDelayed(searchRunnable, 750); // search as a user stops typing
    }

    /**
     * Focus is requested only on the first view creation, not when the view is recreated.
     */
    private boolean autoFocus = true;

    @Override
    protected LoaderView createView() {
        createPresenterFactory();
        return this;
    }

    /**
     * Needs the injected presenter. It takes the presenter's history child stored under a null
     * key, wires that child to the adapter, and builds the four lists; movies and shows share one
     * item layout.
     */
    @Override
    protected LoaderView<?> createPresenterFactory() {
        // map search adapter
        SearchHistoryViewModel historyItem = (SearchHistoryViewModel) presenter.getChild(null);
        searchAdapter = new SearchActionHolder(historyItem);
        historyItem.attachView(searchAdapter);
        channelsList = new SearchResultList<>(R.string.channels_title, R.layout.search_channel_item, presenter);
        programsList = new SearchResultList<>(R.string.programs_title, R.layout.search_program_item, presenter);
        moviesList = new SearchResultList<>(R.string.movies_title, R.layout.search_vod_item, presenter);
        showsList = new SearchResultList<>(R.string.shows_title, R.layout.search_vod_item, presenter);
        return this;
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection fills in this fragment's dependencies, including the presenter, and the screen
        // always reports itself as available.
        injector.injectSearch(this);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AbstractSearchBinding toolbar = (AbstractSearchBinding) getBinding();
        // The focus listener submits the query when the search view loses focus and shows the
        // keyboard when it gains focus.
        toolbar.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, toolbar));
        if (autoFocus) {
            autoFocus = false;
            toolbar.searchView.requestFocus();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Each list's scroll state, saved in onDestroyView, is restored into the same binding view
        // it was read from. The states are null before the first view destruction.
        final AbstractSearchBinding toolbar = (AbstractSearchBinding) getBinding();
        // restore inside fragment state to RecylerView fields
        if (channelsScrollState != null) { // should exist but better be safe
            //noinspection ConstantConditions
            toolbar.errorView.list.getLayoutManager().onRestoreInstanceState(channelsScrollState);
        }
        if (programsScrollState != null) { // should exist but better be safe
            //noinspection ConstantConditions
            toolbar.loadingView.list.getLayoutManager().onRestoreInstanceState(programsScrollState);
        }
        if (moviesScrollState != null) { // should exist but better be safe
            //noinspection ConstantConditions
            toolbar.retryView.list.getLayoutManager().onRestoreInstanceState(moviesScrollState);
        }
        if (showsScrollState != null) { // should exist but better be safe
            //noinspection ConstantConditions
            toolbar.emptyView.list.getLayoutManager().onRestoreInstanceState(showsScrollState);
        }
    }

    @Override
    public void onDestroyView() {
        final AbstractSearchBinding toolbar = (AbstractSearchBinding) getBinding();
        // Scroll states are saved before super.onDestroyView while the binding is still usable, so
        // they survive view recreation with the same fragment instance.
        channelsScrollState = toolbar.errorView.list.getLayoutManager().onSaveInstanceState();
        programsScrollState = toolbar.loadingView.list.getLayoutManager().onSaveInstanceState();
        moviesScrollState = toolbar.retryView.list.getLayoutManager().onSaveInstanceState();
        showsScrollState = toolbar.emptyView.list.getLayoutManager().onSaveInstanceState();
        // Cancels any pending debounced search so that it cannot run after the view is gone.
        cancelPendingSearch();
        // hide the keyboard
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the search view's window token, which needs the fragment to
        // still be attached to an activity.
        im.hideSoftInputFromWindow(((AbstractSearchBinding) getBinding()).searchView.getWindowToken(), 0);
        super.onDestroyView();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        scheduleSearch(newText);
        // Returning false leaves SearchView's own handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false; // not handled
    }

    //region SearchView contract
    @Override
    public void showChannel(ChannelModel channel) {
        // Opens the player for the channel with -1L as the program argument, whereas showProgram
        // passes both ids.
        showFragment(getScreenFactory().newPlayerFragment(channel.id, -1L, false));
    }

    @Override
    public void showProgram(ProgramModel program) {
        showFragment(getScreenFactory().newPlayerFragment(program.channelId, program.id, false));
    }

    @Override
    public void showData(SearchResults data) {
        Logger.logDebug(Logger.CONTROLLER, "Search data loaded: ", data);
        channelsList.setItems(toChannelItems(data));
        programsList.setItems(toProgramItems(data));
        // Movies come from getVodSearchResults and shows from getSVodSearchResults, both through
        // the same converter.
        moviesList.setItems(toVodItems(data.getVodSearchResults()));
        showsList.setItems(toVodItems(data.getSVodSearchResults()));
    }

    @Override
    public void showError(ExceptionWithErrorCode e) {
        // not used
    }

    @Override
    public void showVod(VODShortItemModel vod) {
        showFragment(VodDetailsFragment.newInstance(vod.id, vod.isMovie()));
    }

    @Override
    public void showLoading(boolean on) {
        loading.set(on);
    }

    /**
     * Sets the text without submitting it. The change still reaches onQueryTextChange and
     * schedules the debounced search, which is how forced queries take effect.
     */
    @Override
    public void showQuery(final String query) {
        // restore query back, which leads to cascading search events
        ((AbstractSearchBinding) getBinding()).searchView.setQuery(query, false);
    }

    @Override
    public void showState(SearchPresenter.State newState) {
        // Bound field; setting it notifies the layout binding.
        state.set(newState);
    }
    //endregion
}
