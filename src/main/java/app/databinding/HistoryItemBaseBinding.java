/*
 * Abstract binding base holding the nullable history item view model, which HistoryItemBinding
 * assigns in setHistoryItem and reads in executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;

public abstract class HistoryItemBaseBinding extends ViewDataBinding {

    @Nullable
    protected HistoryItemViewModel viewModel;

    protected HistoryItemBaseBinding(Object bindingComponent, View root,
                                  int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
