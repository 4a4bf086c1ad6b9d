/*
 * Holds typed references to a list screen's views, an app bar, a nested coordinator, a progress
 * bar, a RecyclerView and a custom toolbar, plus a nullable ItemListViewModel slot. All view
 * fields are final and set once in the constructor, which forwards localFieldCount to
 * ViewDataBinding. It declares no setter for the model, so any way of filling it must come from a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.list.ItemListViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public abstract class ToolbarListBinding2 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final NestedCoordinatorLayout coordinator;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomToolbar toolbar;

  @Nullable
  protected ItemListViewModel viewModel;

  protected ToolbarListBinding2(@Nullable final Object bindingComponent, @NonNull final View root,
      final int localFieldCount, final AppBarLayout appBar, final NestedCoordinatorLayout coordinator,
      final ProgressBar progress, final RecyclerView recyclerView, final CustomToolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

}
