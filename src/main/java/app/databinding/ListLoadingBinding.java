/*
 * Abstract base for a layout with a progress bar and a recycler view. It holds both views as
 * public fields and keeps a ChannelsFragment.ChannelsViewModel in mViewModel for subclasses; the
 * constructor only stores the views once the base binding is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.channels.ChannelsFragment;

public abstract class ListLoadingBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    protected ChannelsFragment.ChannelsViewModel mViewModel;

    protected ListLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

}
