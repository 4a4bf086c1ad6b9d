/*
 * Holds typed references to the views of a tabbed screen: the app bar, the nested coordinator, the
 * tab strip, the toolbar and the view pager. It declares no bound variable, so code using it
 * drives the tabs and the pager directly through these fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public abstract class MainTabsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final NestedCoordinatorLayout coordinator;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final ViewPager pager;

  /**
   * Stores the given views unchanged and passes the root, the binding component and the
   * observed-field count on to ViewDataBinding.
   */
  protected MainTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, NestedCoordinatorLayout coordinator, TabLayout tabs,
      CustomToolbar toolbar, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }
}
