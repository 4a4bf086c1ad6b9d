/*
 * Base binding for a list layout: it exposes the layout's RecyclerView as a public final field and
 * holds a VodCategoryViewCallback variable that subclasses bind to the other views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.vod.categories.category.VodCategoryViewCallback;

public abstract class AbstractCategoryListBinding extends ViewDataBinding {

    // views
    public final RecyclerView recyclerView;
    // variables
    protected VodCategoryViewCallback mCategory;

    protected AbstractCategoryListBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
