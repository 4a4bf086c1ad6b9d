/*
 * Holds the search filter view model for a layout with no named views; only the shared
 * ViewDataBinding state is set up here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.search.history.SearchFilterViewModel;

public abstract class SearchFilterBinding extends ViewDataBinding {
    protected SearchFilterViewModel mViewModel;

    protected SearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
