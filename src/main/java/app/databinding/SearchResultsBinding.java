/*
 * Holds the search results list view together with the SearchResultList bound to it; a subclass
 * implements setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.search.SearchResultList;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public abstract class SearchResultsBinding extends ViewDataBinding {
  @NonNull
  public final NotFocusableRecyclerView list;

  protected SearchResultList mViewModel;

  /**
   * Keeps the list reference and passes the root, the component and the observed-field count on to
   * ViewDataBinding.
   */
  protected SearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NotFocusableRecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  public abstract void setViewModel(@Nullable SearchResultList viewModel);
}
