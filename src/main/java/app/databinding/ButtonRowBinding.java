/*
 * Binds a clickable row of two text views to four values: an action callback, a title, a subtitle
 * and an enabled flag. Each setter stores its value in the fields inherited from
 * TextPairBindingBase, sets its own bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and writes only the views whose bits are set. The
 * callback is never pushed into a view: one click listener stays on the root, and onClick reads
 * the current model when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.generated.callback.ClickHandler;
import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ButtonRowBinding extends TextPairBindingBase implements ClickHandler.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final LinearLayout root;

  /**
   * Created once in the constructor with id 1 and never replaced; executeBindings only re-attaches
   * this same instance to the root.
   */
  private final View.OnClickListener mCallback1;

  // variables
  // 0x1: model, 0x2: title, 0x4: subtitle, 0x8: enabled, 0x10: everything
  private long mDirtyFlags = -1L;

  public ButtonRowBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a three-slot array from the inflated tree: slot 0 is the root layout, slot
    // 1 the title view and slot 2 the subtitle view, which matches the casts in the private
    // constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ButtonRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CustomCompatTextView) bindings[2]
        , (CustomCompatTextView) bindings[1]
        );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    mCallback1 = new ClickHandler(this, 1);
    // Sets the everything bit so that the first executeBindings writes every view even if no
    // setter is ever called.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 16 is 0x10, the everything bit, and it is part of every mask tested in executeBindings
      // (0x18, 0x14 and 0x12), so all views are rewritten.
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is registered, because the local field count passed to super is 0, so there is
    // never a field change to react to.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Any id not listed returns false so the caller can tell the value was not taken; a value of
    // the wrong type fails at the cast.
    if (36 == variableId) {
      setModel((ActionCallback) variable);
    }
    else if (57 == variableId) {
      setTitle((String) variable);
    }
    else if (73 == variableId) {
      setSubtitle((String) variable);
    }
    else if (60 == variableId) {
      setEnabled((Boolean) variable);
    }
    else {
      return false;
    }
    return true;
  }

  @Override
  public void setModel(ActionCallback Model) {
    // Bit 0x1 matches no mask in executeBindings, so a new callback updates no view; the next
    // click simply reads the new model.
    this.model = Model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }
  @Override
  public void setTitle(String Title) {
    this.title = Title;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }
  @Override
  public void setSubtitle(String Subtitle) {
    this.subtitle = Subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }
  @Override
  public void setEnabled(Boolean Enabled) {
    this.enabled = Enabled;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    ActionCallback model = this.model;
    String title = this.title;
    String subtitle = this.subtitle;
    boolean androidxDatabindingViewDataBindingSafeUnboxEnabled = false;
    Boolean enabled = this.enabled;

    if ((dirtyFlags & 0x18L) != 0) {
      // safeUnbox turns a null enabled into false, so an unset flag makes the root not clickable
      // and disables the title.
      androidxDatabindingViewDataBindingSafeUnboxEnabled = ViewDataBinding.safeUnbox(enabled);
    }
    // Example: setEnabled(true) sets 0x8. Because 0x8 & 0x18 is nonzero, the click wiring and the
    // title's enabled state are refreshed. Because 0x8 & 0x14 and 0x8 & 0x12 are both zero,
    // neither text is rewritten.
    if ((dirtyFlags & 0x18L) != 0) {
      // The listener is always attached; the enabled value only decides whether the root is
      // clickable.
      ViewBindingAdapter.setOnClick(this.root, mCallback1, androidxDatabindingViewDataBindingSafeUnboxEnabled);
      this.titleView.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnabled);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleView, subtitle);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, title);
    }
  }

  @Override
  public final void onClick(int position, View v) {
    // localize variables for thread safety
    boolean modelJavaLangObjectNull = false;
    ActionCallback model = this.model;

    modelJavaLangObjectNull = (model) != (null);
    // When no model is set, a click does nothing.
    if (modelJavaLangObjectNull) {
      model.onAction();
    }
  }
}
