/*
 * Abstract binding base for a program archive list layout, holding the presenter variable and
 * exposing the recycler view that subclasses pass in already resolved.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;

public abstract class ProgramArchiveBinding extends ViewDataBinding {
  protected ProgramArchiveFragment.ProgramArchiveViewImpl mPresenter;

  public final RecyclerView recyclerView;

  protected ProgramArchiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
