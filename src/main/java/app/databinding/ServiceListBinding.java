/*
 * Abstract binding base for a services list screen: it keeps the app bar, progress bar, sections
 * recycler view, content frame and toolbar passed in by a subclass as public final fields, plus a
 * VodServicesListViewModel field for subclasses. The constructor forwards the binding component,
 * root and observed-field count to ViewDataBinding, then stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class ServiceListBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final ProgressBar progressBar;

  public final RecyclerView sections;

  public final FrameLayout contentFrame;

  public final CustomToolbar toolbar;

  protected VodServicesListViewModel mViewModel;

  protected ServiceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ProgressBar progressBar, RecyclerView sections,
      FrameLayout contentFrame, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.sections = sections;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }
}
