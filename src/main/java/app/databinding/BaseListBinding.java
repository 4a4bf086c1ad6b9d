/*
 * Base for view bindings of a list screen: it exposes the progress bar and RecyclerView passed in
 * at construction and holds the ListViewModel that subclasses bind them to.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;

public abstract class BaseListBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final RecyclerView list;

  protected ListViewModel listModel;

  protected BaseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.list = list;
  }
}
