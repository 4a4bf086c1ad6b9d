/*
 * Abstract binding base for a settings list screen: it keeps the layout's RecyclerView and a
 * SettingsListFragment field for subclasses, and its constructor forwards the binding arguments to
 * ViewDataBinding before storing the view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment;

public abstract class SettingsListBinding extends ViewDataBinding {

  public final RecyclerView recyclerView;

  protected SettingsListFragment mViewModel;

  protected SettingsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
