/*
 * Abstract base binding for a layout holding a non-focusable recycler view, exposing that view as
 * list and keeping a nullable KeyedItemViewModel for the concrete subclass to set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.util.KeyedItemViewModel;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class RecyclerBindingBase2 extends ViewDataBinding {

    @Nullable
    protected KeyedItemViewModel viewModel;

    protected RecyclerBindingBase2(Object _bindingComponent, View _root, int _localFieldCount
        , NotFocusableRecyclerView list
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }
    @NonNull
    public final NotFocusableRecyclerView list;

}
