/*
 * Abstract binding base that exposes a list layout's RecyclerView and keeps an OrderItemAdapter in
 * mViewModel for subclasses to bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.costs.OrderItemAdapter;

public abstract class RecyclerListBinding3 extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected OrderItemAdapter mViewModel;

  protected RecyclerListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
