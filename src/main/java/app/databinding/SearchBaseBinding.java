/*
 * Base for search result bindings; it declares no views, only the protected program search item
 * that concrete subclasses such as SearchResultBindingImpl bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.search.ProgramSearchItem;

// Helper class to support data binding.
public abstract class SearchBaseBinding extends ViewDataBinding {
    protected ProgramSearchItem mViewModel;

    protected SearchBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
