/*
 * Abstract base for the binding of the programs_container_fragment layout, exposing its app bar,
 * coordinator and toolbar along with a ChannelPresenter variable that concrete subclasses set
 * through setViewModel. The static inflate methods inflate that layout and return its binding cast
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.mvp.details.ChannelPresenter;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public abstract class ProgramsContainerBinding extends ViewDataBinding {
  protected ChannelPresenter viewModel;

  public final AppBarLayout appBar;

  public final NestedCoordinatorLayout coordinator;

  public final CustomToolbar toolbar;

  protected ProgramsContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar,
      NestedCoordinatorLayout coordinator,
      CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(ChannelPresenter ViewModel);

  public static ProgramsContainerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramsContainerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true;
    // the cast relies on that layout's generated binding extending this class.
    return ((ProgramsContainerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.programs_container_fragment, root, attachToRoot, bindingComponent));
  }
}
