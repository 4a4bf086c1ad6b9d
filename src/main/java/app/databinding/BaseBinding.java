package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Minimal base binding that only adds an untyped data field for subclasses.
 */
public abstract class BaseBinding extends ViewDataBinding {
  protected Object data;

  protected BaseBinding(final Object bindingComponent, final View root, final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
