/*
 * Binds a search result list to a layout. A message text shows the list's title, the visibility of
 * a linear layout follows whether the results are empty, and the list view gets the results with
 * an adapter built from the list's paging item binding. The list object and its results are
 * observed as local fields 0 and 1, so replacing either or changing the results marks dirty bits
 * that executeBindings uses to refresh only what depends on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.search.SearchResultList;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class SearchResultsBinding2 extends SearchResultsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, mapBindings fills the three slots from the layout's binding tags alone.
     */
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout linearLayout;
    private final CustomCompatTextView messageText;

    /**
     * Bits guarded by synchronized(this): 0x1 means the list was replaced or changed, 0x2 the
     * results changed, and 0x4 a full invalidate.
     */
    private long dirtyFlags = -1;
    public SearchResultsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private SearchResultsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields are used, 0 for the list object and 1 for its results; slot
        // 2 becomes the inherited list view.
        super(bindingComponent, root,
            2
            , (NotFocusableRecyclerView) bindings[2]
            );
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.messageText = (CustomCompatTextView) bindings[1];
        this.messageText.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SearchResultList) object, fieldId);
            case 1 :
                return onChangeResults((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SearchResultList ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResults(ObservableArrayList Results, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (40 == variableId) {
            setViewModel((SearchResultList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SearchResultList ViewModel) {
        // Observes the list object itself under id 0, so a whole-object change on it also sets 0x1
        // and triggers a rebind.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelResultsEmpty = false;
        ObservableArrayList viewModelResults = null;
        java.lang.String viewModelTitle = null;
        me.tatarka.bindingcollectionadapter.ItemView viewModelItemBinding = null;
        SearchResultList viewModel = mViewModel;

        // Under 0x7 the results, the empty flag and the item binding are reread on any change,
        // since a new list brings new values for all of them.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.results
                    viewModelResults = viewModel.items;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.paging;
                }
                // Follows the current results under id 1, so adding or removing items marks 0x2
                // and reruns this block.
                updateRegistration(1, viewModelResults);

                // With a null list or null results, the empty flag stays false.
                if (viewModelResults != null) {
                    // read viewModel.results.isEmpty()
                    viewModelResultsEmpty = viewModelResults.isEmpty();
                }
        }
        // 0x5 leaves out the results bit because the title is a plain field, reread only when the
        // list object changes or on invalidate. For example, adding items (0x2) skips the message
        // text but still refreshes the visibility and the list.
        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, viewModelTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The empty flag goes to ImageBindings.setVisibleOrGone for the linear layout; the
            // list view gets the wrapped paging binding and the results, with the three trailing
            // arguments null.
            ImageBindings.setVisibleOrGone(this.linearLayout, viewModelResultsEmpty);
            ImageBindings.bindRecyclerView(this.list, ImageBindings.wrapAdapter(viewModelItemBinding), viewModelResults, null, null, null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.results
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
