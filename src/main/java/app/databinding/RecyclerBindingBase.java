/*
 * Base for list bindings: the subclass constructor hands in the recycler view, which is exposed as
 * the public list field, and setModel implementations store the ListViewModel in the protected
 * model field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class RecyclerBindingBase extends ViewDataBinding {
  public final NotFocusableRecyclerView list;
  protected ListViewModel model;

  protected RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      NotFocusableRecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  public abstract void setModel(ListViewModel model);
}
