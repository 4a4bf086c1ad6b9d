package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Minimal base binding that only adds an untyped data field for subclasses. Bound as is for
 * stub_item, which has no variables.
 */
public class BaseBinding extends ViewDataBinding {
  protected Object data;

  protected BaseBinding(final Object bindingComponent, final View root, final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public BaseBinding(final Object bindingComponent, final View root) {
    this(bindingComponent, root, 0);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
