/*
 * Abstract base for a data-binding layout with a loading ProgressBar and a RecyclerView list, both
 * exposed as final fields, plus a ChannelServiceList variable that concrete subclasses assign
 * through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelServiceList;

public abstract class ProgressListBinding extends ViewDataBinding {
  protected ChannelServiceList viewModel;

  public final ProgressBar loading;

  public final RecyclerView list;

  protected ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loading, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.list = list;
  }

  public abstract void setViewModel(ChannelServiceList value);
}
