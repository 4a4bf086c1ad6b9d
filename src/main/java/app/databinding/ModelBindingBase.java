/*
 * Base for bindings that hold a VodShortItemViewModel; it only stores the model for subclasses and
 * passes the constructor arguments on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.mainassets.VodShortItemViewModel;

public abstract class ModelBindingBase extends ViewDataBinding {
  protected VodShortItemViewModel model;

  protected ModelBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
