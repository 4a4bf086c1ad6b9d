/*
 * Abstract base for a binding with two variables, a PlayerViewModel and a label string. It
 * declares setters that subclasses implement and keeps both fields protected for their use.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;

public abstract class ItemBinding extends ViewDataBinding {
  protected PlayerViewModel mViewModel;

  protected String mLabel;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

  public abstract void setLabel(@Nullable String label);
}
