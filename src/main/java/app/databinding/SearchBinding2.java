/*
 * Binds the search screen to a SearchFragment set as presenter: a search field, a progress bar,
 * scrollable results with four included section bindings, and an included history header. Each
 * observable list, flag and field read from the fragment is registered under local field ids, so
 * any change sets a dirty bit through onFieldChange. executeBindings snapshots the bits, re-reads
 * and re-registers only the fragment members whose mask matches, pushes them to views and included
 * bindings, then runs those bindings. Bits 65536 (setPresenter) and 131072 (invalidateAll) belong
 * to every mask except the derived bit 8388608.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.search.SearchChannelItem;
import tv.privara.aca.app.mobile.ui.search.SearchFragment;
import tv.privara.aca.app.mobile.ui.search.SearchPresenter;
import tv.privara.aca.app.mobile.ui.search.ProgramSearchItem;
import tv.privara.aca.app.mobile.ui.search.SearchResultList;
import tv.privara.aca.app.mobile.ui.search.VodSearchItem;
import tv.privara.aca.app.mobile.ui.search.history.SearchActionHolder;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomSearchView;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public class SearchBinding2 extends AbstractSearchBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // Thirteen bound views. The root at index 0 includes the history header at index 10, and
        // the results container at index 3 includes four copies of the same section layout at
        // indices 6 to 9.
        includes = new ViewDataBinding.IncludedLayouts(13);
        includes.setIncludes(0, new String[] { "search_history_list" }, new int[] { 10 }, new int[] { R.layout.search_history_list });
        includes.setIncludes(3, new String[] { "search_common_list_section", "search_common_list_section", "search_common_list_section", "search_common_list_section" },
                        new int[] { 6, 7, 8, 9 },
                        new int[] { R.layout.search_common_list_section, R.layout.search_common_list_section, R.layout.search_common_list_section, R.layout.search_common_list_section });

        // The app bar and toolbar are found by their view ids rather than by tags, landing at
        // indices 11 and 12.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar_layout, 11);
        viewsWithIds.put(R.id.toolbar, 12);
    }

    private final NestedCoordinatorLayout coordinator;
    private final LinearLayout resultsContainer;
    private final ProgressRecyclerBinding searchHeader;
    private final CustomCompatTextView counterText;

    /**
     * Bits 1 through 32768 are set by the sixteen change handlers, 65536 by setPresenter and
     * 131072 by invalidateAll.
     */
    private long dirtyFlags;

    public SearchBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private SearchBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The base receives 16 as the count of observed fields, matching ids 0 to 15 in
        // onFieldChange. The arguments are the app bar 11, sections 6, 7, 9 and 8, progress bar 4,
        // scroll view 2, search view 1 and toolbar 12.
        super(bindingComponent, root, 16, (AppBarLayout) bindings[11], (SearchResultsBinding) bindings[6],
                (SearchResultsBinding) bindings[7], (ProgressBar) bindings[4],
                (NestedScrollView) bindings[2], (CustomSearchView) bindings[1],
                (SearchResultsBinding) bindings[9], (CustomToolbar) bindings[12],
                (SearchResultsBinding) bindings[8] );

        this.dirtyFlags = -1;

        this.coordinator = (NestedCoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);

        // The history header is not handed to the base, so it is kept here and attached as a child
        // of this binding.
        this.searchHeader = (ProgressRecyclerBinding) bindings[10];
        setContainedBinding(this.searchHeader);

        this.resultsContainer = (LinearLayout) bindings[3];
        this.resultsContainer.setTag(null);

        this.counterText = (CustomCompatTextView) bindings[5];
        this.counterText.setTag(null);

        this.progressBar.setTag(null);
        this.scrollView.setTag(null);
        this.searchView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 131072 alone suffices because every mask that reads the fragment contains it. All
            // five included bindings are invalidated too, so they refresh on the same pass.
            this.dirtyFlags = 131072;
        }
        this.errorView.invalidateAll();
        this.loadingView.invalidateAll();
        this.retryView.invalidateAll();
        this.emptyView.invalidateAll();
        this.searchHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has bits set or any of its five included bindings still has
        // pending work.
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
        }
        if (this.errorView.hasPendingBindings())
            return true;
        if (this.loadingView.hasPendingBindings())
            return true;
        if (this.retryView.hasPendingBindings())
            return true;
        if (this.emptyView.hasPendingBindings())
            return true;
        if (this.searchHeader.hasPendingBindings())
            return true;
        return false;
    }

    /**
     * Each handler reacts only to field id 0, a change of the whole object, by setting its own
     * single bit. Any other id returns false and the change is ignored.
     */
    private boolean onChangeCommonListA(SearchResultsBinding binding, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCommonListB(SearchResultsBinding binding, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchTerms(SearchResultList<VodSearchItem> searchTerms, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingFlag(ObservableBoolean loadingFlag, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateField(ObservableField<SearchPresenter.State> stateField, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHistoryItems(SearchResultList<ProgramSearchItem> historyItems, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeResultItems(SearchResultList<SearchChannelItem> resultItems, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeResultsList(SearchResultList resultsList, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSuggestList(SearchResultList suggestList, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHistoryList(SearchResultList historyList, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSectionList(SearchResultList sectionList, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchSections(SearchResultList<VodSearchItem> searchSections, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCommonListC(SearchResultsBinding binding, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCommonListD(SearchResultsBinding binding, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInputHandler(ProgressRecyclerBinding inputHandler, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActionHolder(SearchActionHolder actionHolder, int id) {
        if (id == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int id) {
        // Local id n always maps to bit 1 << n. For example, id 7 sets 128 and id 13 sets 8192.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchTerms((SearchResultList<VodSearchItem>) variable, id);
            case 1 :
                return onChangeLoadingFlag((ObservableBoolean) variable, id);
            case 2 :
                return onChangeHistoryItems((SearchResultList<ProgramSearchItem>) variable, id);
            case 3 :
                return onChangeCommonListD((SearchResultsBinding) variable, id);
            case 4 :
                return onChangeHistoryList((SearchResultList) variable, id);
            case 5 :
                return onChangeCommonListC((SearchResultsBinding) variable, id);
            case 6 :
                return onChangeResultsList((SearchResultList) variable, id);
            case 7 :
                return onChangeSuggestList((SearchResultList) variable, id);
            case 8 :
                return onChangeResultItems((SearchResultList<SearchChannelItem>) variable, id);
            case 9 :
                return onChangeSectionList((SearchResultList) variable, id);
            case 10 :
                return onChangeStateField((ObservableField<SearchPresenter.State>) variable, id);
            case 11 :
                return onChangeCommonListB((SearchResultsBinding) variable, id);
            case 12 :
                return onChangeCommonListA((SearchResultsBinding) variable, id);
            case 13 :
                return onChangeSearchSections((SearchResultList<VodSearchItem>) variable, id);
            case 14 :
                return onChangeInputHandler((ProgressRecyclerBinding) variable, id);
            case 15 :
                return onChangeActionHolder((SearchActionHolder) variable, id);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes during the pass set fresh bits for
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean notLoading = false;
        int emptyVisible = 0;
        int headerVisible = 0;
        SearchActionHolder actionHolder = null;
        SearchResultList<SearchChannelItem> channels = null;
        SearchResultList<ProgramSearchItem> programs = null;
        SearchResultList<VodSearchItem> movies = null;
        SearchResultList<VodSearchItem> shows = null;
        SearchFragment fragment = this.mViewModel;
        ObservableField<SearchPresenter.State> stateField = null;
        SearchPresenter.State state = null;
        boolean loading = false;
        // 255959 is the union of the presenter and invalidate bits with the twelve fragment-member
        // bits tested below.
        if ((dirtyFlags & 255959) != 0) {

            // 196737 = 65536|131072|1|128. The movies list is registered under both ids 0 and 7,
            // so a notification through either one reaches this mask.
            if ((dirtyFlags & 196737) != 0) {
                if (fragment != null)
                    movies = fragment.moviesList;
                updateRegistration(0, movies);
                updateRegistration(7, movies);
            }

            if ((dirtyFlags & 197634) != 0) {
                // A null fragment leaves the flag null and loading false.
                ObservableBoolean loadingFlag = fragment != null ? fragment.loading : null;
                updateRegistration(1, loadingFlag);

                loading = loadingFlag != null ? loadingFlag.get() : false;
                if (!loading) {
                    notLoading = true;
                } else {
                    notLoading = false;
                }
                // Marks whether the results state has to be read below.
                if ((dirtyFlags & 197634) != 0) {
                    // Bit 8388608 lies above all stored bits and exists only in this local copy;
                    // the results-state read below tests it.
                    if (notLoading) {
                        dirtyFlags |= 8388608;
                    } else {
                        dirtyFlags |= 4194304;
                    }
                }
            }

            // 196628 = 196608|4|16, the two ids under which the programs list is registered.
            if ((dirtyFlags & 196628) != 0) {
                if (fragment != null)
                    programs = fragment.programsList;
                updateRegistration(2, programs);
                updateRegistration(4, programs);
            }

            // 196928 = 196608|256|64, matching the channel list's registrations under ids 8 and 6.
            if ((dirtyFlags & 196928) != 0) {
                if (fragment != null)
                    channels = fragment.channelsList;
                updateRegistration(8, channels);
                updateRegistration(6, channels);
            }

            if ((dirtyFlags & 197632) != 0) {
                // 197632 = 196608|1024. A null fragment or field leaves the state null.
                stateField = fragment != null ? fragment.state : null;
                updateRegistration(10, stateField);
                state = stateField != null ? stateField.get() : null;

                boolean isEmptyState = state == SearchPresenter.State.Empty;
                boolean notHistoryState = state != SearchPresenter.State.History;

                // These choice bits are ORed into the local copy only, because the stored flags
                // were already cleared.
                if ((dirtyFlags & 197632) != 0)
                    dirtyFlags = isEmptyState ? (dirtyFlags | 524288L) : (dirtyFlags | 262144L);
                if ((dirtyFlags & 197632) != 0)
                    dirtyFlags = notHistoryState ? (dirtyFlags | 2097152L) : (dirtyFlags | 1048576L);

                // Example: state Empty makes the counter text VISIBLE, and other states make it
                // INVISIBLE so it keeps its space. State History shows the header, while any other
                // state, null included, removes it with GONE.
                emptyVisible = isEmptyState ? View.VISIBLE : View.INVISIBLE;
                headerVisible = notHistoryState ? View.GONE : View.VISIBLE;
            }

            // 205312 = 196608|8192|512, matching the shows list's ids 13 and 9.
            if ((dirtyFlags & 205312) != 0) {
                if (fragment != null)
                    shows = fragment.showsList;
                updateRegistration(13, shows);
                updateRegistration(9, shows);
            }

            // 245760 = 196608|32768|16384. The adapter is registered under ids 15 and 14.
            if ((dirtyFlags & 245760) != 0) {
                if (fragment != null)
                    actionHolder = fragment.searchAdapter;
                updateRegistration(15, actionHolder);
                updateRegistration(14, actionHolder);
            }
        }

        boolean showResults = false;
        // Set only when not loading. It re-reads the state so that showResults is true only when
        // the current state is Results; with a null fragment both candidates are null and the
        // result is false.
        if ((dirtyFlags & 8388608) != 0) {
            if (fragment != null)
                stateField = fragment.state;
            updateRegistration(10, stateField);
            showResults = (stateField != null ? stateField.get() : state) == SearchPresenter.State.Results;
        }

        boolean resultsVisible = false;
        // Example: loading false with state Results shows the scroll view, while loading hides it
        // whatever the state.
        if ((dirtyFlags & 197634) != 0)
            resultsVisible = !notLoading ? false : showResults;

        // Each included section gets its list only when that list's own mask fired.
        if ((dirtyFlags & 196928) != 0)
            this.errorView.setViewModel(channels);

        if ((dirtyFlags & 197632) != 0) {
            this.searchHeader.getRoot().setVisibility(headerVisible);
            this.counterText.setVisibility(emptyVisible);
        }

        if ((dirtyFlags & 245760) != 0)
            this.searchHeader.setAdapter(actionHolder);

        if ((dirtyFlags & 196628) != 0)
            this.loadingView.setViewModel(programs);

        // 196610 = 196608|2, so the progress bar follows only the loading flag.
        if ((dirtyFlags & 196610) != 0)
            this.progressBar.setVisibility(ImageBindings.toVisibility(loading));

        if ((dirtyFlags & 197634) != 0)
            this.scrollView.setVisibility(ImageBindings.toVisibility(resultsVisible));

        // The query listener is reset only when the presenter is set or all is invalidated.
        if ((dirtyFlags & 196608) != 0)
            this.searchView.setOnQueryTextListener(fragment);

        if ((dirtyFlags & 205312) != 0)
            this.emptyView.setViewModel(shows);

        if ((dirtyFlags & 196737) != 0)
            this.retryView.setViewModel(movies);

        // Included bindings run after their view models were set above.
        ViewDataBinding.executeBindingsOn(this.errorView);
        ViewDataBinding.executeBindingsOn(this.loadingView);
        ViewDataBinding.executeBindingsOn(this.retryView);
        ViewDataBinding.executeBindingsOn(this.emptyView);
        ViewDataBinding.executeBindingsOn(this.searchHeader);
    }

    @Override
    public boolean setVariable(int id, Object variable) {
        boolean var = true;
        // Only variable id 40 is accepted; any other id returns false.
        if (id == 40) {
            setPresenter((SearchFragment) variable);
        } else {
            var = false;
        }
        return var;
    }

    public void setPresenter(SearchFragment presenter) {
        // Setting 65536 puts it in every fragment-reading mask, so the next pass re-reads and
        // re-registers all fragment members.
        this.mViewModel = presenter;
        synchronized (this) {
            this.dirtyFlags |= 65536;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

}
