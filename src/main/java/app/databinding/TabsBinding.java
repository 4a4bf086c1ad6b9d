/*
 * Abstract base holding the tab layout and view pager handed in by the subclass constructor, plus
 * the bound ProgramCalendarPresenter, which subclasses assign and read.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tv.privara.aca.app.mobile.ui.programs.calendar.ProgramCalendarPresenter;

public abstract  class TabsBinding extends ViewDataBinding {
  public final TabLayout tabs;

  public final ViewPager pager;

  protected ProgramCalendarPresenter viewModel;

  protected TabsBinding(Object _bindingComponent, View root, int dummy, TabLayout tabs,
      ViewPager pager) {
    super(_bindingComponent, root, dummy);
    this.tabs = tabs;
    this.pager = pager;
  }
}
