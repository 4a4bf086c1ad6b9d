/*
 * Abstract data-binding base for a layout bound to a HistoryItemViewModel, kept in mViewModel; the
 * constructor forwards its arguments unchanged to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;

public abstract class ContentScreenBinding extends ViewDataBinding {

  protected HistoryItemViewModel mViewModel;

  protected ContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
