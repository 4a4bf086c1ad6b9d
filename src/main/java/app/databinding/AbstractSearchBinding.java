/*
 * Base binding for the search screen that exposes its app bar, toolbar, search view, scroll view
 * and progress bar, plus four included SearchResultsBinding sections for the error, loading, empty
 * and retry states. It holds a SearchFragment as its bound variable, and the constructor only
 * stores the views a subclass hands in.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.search.SearchFragment;
import tv.privara.aca.commonui.widget.CustomSearchView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class AbstractSearchBinding extends ViewDataBinding {

    // views
    public final AppBarLayout appBar;
    public final SearchResultsBinding errorView;
    public final SearchResultsBinding loadingView;
    public final ProgressBar progressBar;
    public final NestedScrollView scrollView;
    public final CustomSearchView searchView;
    public final SearchResultsBinding emptyView;
    public final CustomToolbar toolbar;
    public final SearchResultsBinding retryView;
    // variables
    protected SearchFragment mViewModel;

    protected AbstractSearchBinding(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , SearchResultsBinding errorView
        , SearchResultsBinding loadingView
        , ProgressBar progressBar
        , NestedScrollView scrollView
        , CustomSearchView searchView
        , SearchResultsBinding emptyView
        , CustomToolbar toolbar
        , SearchResultsBinding retryView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.errorView = errorView;
        // Each SearchResultsBinding include is attached as a contained binding right after its
        // field is set, so the parent's binding pass also runs that include's pending bindings.
        setContainedBinding(this.errorView);
        this.loadingView = loadingView;
        setContainedBinding(this.loadingView);
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.searchView = searchView;
        this.emptyView = emptyView;
        setContainedBinding(this.emptyView);
        this.toolbar = toolbar;
        this.retryView = retryView;
        setContainedBinding(this.retryView);
    }

}
