/*
 * Abstract binding base for a history row that holds only the view model; the concrete history
 * item binding stores into it and reads it when binding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;

public abstract class HistoryItemBaseBinding2 extends ViewDataBinding {

    // variables
    protected HistoryItemViewModel mViewModel;

    protected HistoryItemBaseBinding2(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}
