/*
 * Binds a NewsItemViewModel to a list row showing a title and a formatted date. Clicks on the
 * row's container go through ClickHandler to the model's open method. setItem and the model's
 * any-property notifications set bit 1, and invalidateAll sets bit 2. executeBindings rewrites
 * both texts when either bit is set but attaches the listener only on bit 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.generated.callback.ClickHandler;
import tv.privara.aca.app.mobile.ui.news.NewsItemViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public  class RowItemBinding extends TitleSubtitleBinding implements ClickHandler.ClickCallback {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // All three views are located through binding tags: container 0, title 1, subtitle 2.
    sViewsWithIds = null;
  }
  // views
  private final ConstraintLayout container;
  // listeners
  private final View.OnClickListener clickListener;

  @Override
  public final void onClick(int _sourceId, View callbackArg_0) {
    // The bound model is read once; with none bound the click is ignored.
    final NewsItemViewModel onClickHandlerOtherModel = viewModel;
    final boolean onClickHandlerOtherModelJavaLangObjectNull = onClickHandlerOtherModel != null;

    if (onClickHandlerOtherModelJavaLangObjectNull) {
      onClickHandlerOtherModel.open();
    }
  }

  // bit 0: item changed, bit 1: full rebind
  private long mDirtyFlags = -1;

  public RowItemBinding(DataBindingComponent _bindingComponent, View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (CustomCompatTextView) bindings[1], (CustomCompatTextView) bindings[2]);
    this.container = (ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final NewsItemViewModel item = this.viewModel;
    final long itemDirtyFlags = dirtyFlags & 3;
    String subtitleFmtDate = null;
    String titleTitle;
    // With no model, both texts are written as null, which clears the row.
    if (itemDirtyFlags != 0 && item != null) {
      subtitleFmtDate = item.getFmtDate();
      titleTitle = item.getTitle();
    }
    else {
      titleTitle = null;
    }
    // Only a full rebind attaches the listener; swapping items reuses it.
    if ((dirtyFlags & 2) != 0) {
      this.container.setOnClickListener(clickListener);
    }
    if (itemDirtyFlags != 0) {
      TextViewBindingAdapter.setText(this.titleView, titleTitle);
      TextViewBindingAdapter.setText(this.subtitleView, subtitleFmtDate);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces any pending bits with bit 2, which passes both the text mask 3 and the
        // listener check.
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Variable id 30 is the only one handled; setItem announces the same id.
      if (30 == variableId) {
        setItem((NewsItemViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setItem(NewsItemViewModel item) {
    // Slot 0 is moved to the new model, which is stored in the inherited viewModel field that
    // executeBindings and onClick read.
    updateRegistration(0, item);
    this.viewModel = item;
    synchronized(this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object localFieldObj, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeItem((NewsItemViewModel) localFieldObj, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeItem(NewsItemViewModel localReference, int fieldId) {
      // Only fieldId 0 (any property changed) triggers a rebind; other ids return false.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 1;
        }
        return true;
      }
    return false;
  }
}
