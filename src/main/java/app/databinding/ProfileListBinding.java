/*
 * Abstract base for a data-binding layout holding one RecyclerView, exposed as list, and a
 * ProfileServicesViewModel variable that concrete subclasses assign through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileServicesViewModel;

public abstract class ProfileListBinding extends ViewDataBinding {
  protected ProfileServicesViewModel viewModel;

  public final RecyclerView list;

  protected ProfileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  public abstract void setViewModel(ProfileServicesViewModel value);
}
