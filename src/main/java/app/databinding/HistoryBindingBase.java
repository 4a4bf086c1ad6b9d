/*
 * Holds the members that history item bindings share: a public progress bar that the subclass
 * constructor hands in, and a model field that subclasses fill through setModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;

public abstract class HistoryBindingBase extends ViewDataBinding {
  public final ProgressBar progressBar;
  protected HistoryItemViewModel model;

  protected HistoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }

  public abstract void setModel(HistoryItemViewModel model);
}
