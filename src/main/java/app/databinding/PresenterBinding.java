/*
 * Abstract binding base with no views of its own. It holds a nullable ChannelItemViewModel and
 * requires subclasses to implement setViewModel for it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.channels.ChannelItemViewModel;

public abstract class PresenterBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected ChannelItemViewModel viewModel;

    protected PresenterBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * Declared here so callers can set the view model through this base type.
     */
    public abstract void setViewModel(@Nullable ChannelItemViewModel ViewModel);
}
