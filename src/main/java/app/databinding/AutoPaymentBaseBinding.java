/*
 * Abstract base for a layout with a progress bar and a bank card list, holding the nullable
 * ListViewModel that a concrete binding such as CardsListBinding stores and binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;

public abstract class AutoPaymentBaseBinding extends ViewDataBinding {

    @Nullable
    protected ListViewModel viewModel;

    protected AutoPaymentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , RecyclerView bankCardsList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        // The bankCardsList argument is exposed under the name cardsList.
        this.cardsList = bankCardsList;
    }
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView cardsList;

}
