/*
 * Base for view bindings that display one DetailOrderModel, held in the protected order field that
 * subclasses assign and read back when rebinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.api.model.DetailOrderModel;

public abstract class BaseOrderDetailBinding extends ViewDataBinding {
  protected DetailOrderModel order;

  protected BaseOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
