/*
 * Binds a ListViewModel to a frame holding a progress bar and a RecyclerView. Three observables
 * are watched through local fields, the model's loading flag (slot 0), the model itself (slot 1)
 * and its items list (slot 2), setting dirty bits 0x1, 0x2 and 0x4, while invalidateAll sets 0x8.
 * executeBindings reads the loading flag, items and pager from the current model, re-registers the
 * observables it finds so later changes arrive, then shows or hides the progress bar, adds a
 * divider only on a full rebind, and rebinds the list through ImageBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.util.ListViewModel;
import tv.privara.aca.app.mobile.ImageBindings;

public class ProgressListBinding3 extends BaseListBinding {
  private static final ViewDataBinding.IncludedLayouts sStaticBinding;

  private static final SparseIntArray sStaticViews;

  static {
    sStaticBinding = null;
    sStaticViews = null;
  }

  private long mDirtyFlags = -1L;

  private final FrameLayout listContainer;

  public ProgressListBinding3(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sStaticBinding, sStaticViews));
  }

  private ProgressListBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields match the three observed slots; bindings[1] and bindings[2] are the
    // progress bar and list handed to the base class, and bindings[0] is the root frame.
    super(bindingComponent, root, 3, (ProgressBar) bindings[1], (RecyclerView) bindings[2]);
    this.listContainer = (FrameLayout) bindings[0];
    this.listContainer.setTag(null);
    this.progressBar.setTag(null);
    this.list.setTag(null);
    setRootTag(root);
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
      // 0x8 is the full-rebind bit and the only one that applies the divider decoration, so it is
      // added once per full rebind rather than on every data change.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (40 == variableId) {
      setListModel((ListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setListModel(ListViewModel listModel) {
    // Slot 1 now follows this model, so a field-0 change it reports sets 0x2 through
    // onChangeModel.
    updateRegistration(1, listModel);
    this.listModel = listModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
      return onChangeLoading((ObservableBoolean) object, fieldId);
      case 1:
      return onChangeModel((ListViewModel) object, fieldId);
      case 2:
      return onChangeItems((ObservableArrayList) object, fieldId);
    }
    return false;
  }

  private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
    switch (fieldId) {
      case 0:
      synchronized (this) {
        mDirtyFlags |= 0x1;
      }
      return true;
      default:
      return false;
    }
  }

  private boolean onChangeModel(ListViewModel model, int fieldId) {
    switch (fieldId) {
      case 0:
      synchronized (this) {
        mDirtyFlags |= 0x2;
      }
      return true;
      default:
      return false;
    }
  }

  private boolean onChangeItems(ObservableArrayList items, int fieldId) {
    switch (fieldId) {
      case 0:
      synchronized (this) {
        mDirtyFlags |= 0x4;
      }
      return true;
      default:
      return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableArrayList items = null;
    ListViewModel model = listModel;
    ObservableBoolean loading = null;
    boolean modelLoadingJ = false;
    me.tatarka.bindingcollectionadapter.ItemView modelPager = null;

    if ((dirtyFlags & 0xfL) != 0) {

        // Mask 0xb (loading, model or full rebind) covers the progress bar; for example an
        // items-only change (0x4) skips it and leaves the bar as it was.
        if ((dirtyFlags & 0xbL) != 0) {

              if (model != null) {
                loading = model.loading;
              }
              // Points slot 0 at the current loading observable, or at null when there is no
              // model, so later toggles of the flag arrive as bit 0x1.
              updateRegistration(0, loading);

              if(loading != null) {
                modelLoadingJ = loading.get();
              }
        }
        // Mask 0xe (items, model or full rebind) covers the list; a loading toggle alone (0x1)
        // does not rebind the adapter.
        if ((dirtyFlags & 0xeL) != 0) {

                if (model != null) {
                  items = model.items;
                  modelPager = model.pager;
                }
                // Slot 2 follows the current items list, so additions or removals reported with
                // field id 0 set bit 0x4.
                updateRegistration(2, items);
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // A null model or loading flag leaves modelLoadingJ false, so the bar gets whatever
      // visibility ImageBindings maps false to.
      this.progressBar.setVisibility(ImageBindings.toVisibilityFlag(modelLoadingJ));
    }
    if ((dirtyFlags & 0x8L) != 0) {
      ImageBindings.setDividerDecoration(this.list, true);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // The pager is wrapped into an adapter and bound together with the items; the three trailing
      // arguments are passed as null.
      ImageBindings.bindRecyclerView(this.list, ImageBindings.wrapAdapter(modelPager), items, null, null, null);
    }
  }
}
