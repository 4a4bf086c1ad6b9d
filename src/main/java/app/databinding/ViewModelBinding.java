/*
 * A minimal binding base that holds only a StbItemViewModel slot and forwards its construction
 * arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.followme.StbItemViewModel;

public abstract class ViewModelBinding extends ViewDataBinding {

    protected StbItemViewModel viewModel;

    protected ViewModelBinding(final Object component, final View root, final int fieldCount) {
        super(component, root, fieldCount);
    }
}
