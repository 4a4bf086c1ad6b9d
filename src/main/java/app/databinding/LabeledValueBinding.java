/*
 * Abstract base for bindings that show a label, a value and a hint in three text views and also
 * hold an ActionCallback item. The bound values live in protected fields that subclass setters
 * write and binding passes read; the three views are fixed at construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class LabeledValueBinding extends ViewDataBinding {
  @NonNull
  public final CustomCompatTextView hintView;

  @NonNull
  public final CustomCompatTextView valueView;

  @NonNull
  public final CustomCompatTextView labelView;

  protected String mHint;

  protected String mValue;

  protected String mLabel;

  protected ActionCallback mItem;

  protected LabeledValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomCompatTextView hintView, CustomCompatTextView valueView,
      CustomCompatTextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hintView = hintView;
    this.valueView = valueView;
    this.labelView = labelView;
  }

  /**
   * There is no abstract setter for the hint here; only the item, value and label can be set
   * through this type.
   */
  public abstract void setItem(@Nullable ActionCallback item);

  public abstract void setValue(@Nullable String value);

  public abstract void setLabel(@Nullable String label);
}
