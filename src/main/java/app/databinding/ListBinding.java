/*
 * Binds a titled list section made of a title text, a loading progress bar, an empty-state text
 * and a recycler view filled from the model's items. Three observables are registered: the model's
 * loading flag as local field 0, the model as field 1 and the model's items list as field 2. Their
 * callbacks set bits in mDirtyFlags. executeBindings clears the bits and, for each group of bits,
 * rereads the model, re-registers the nested observables so they follow the current model, and
 * rewrites only the affected views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.myprofile.ListViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NotFocusableRecyclerView;

public class ListBinding extends RecyclerBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final LinearLayout root;

  private final CustomCompatTextView title;

  private final ProgressBar progress;

  private final CustomCompatTextView count;

  // variables
  // 0x1: model.loading, 0x2: model, 0x4: model.items, 0x8: empty property, 0x10: everything
  private long mDirtyFlags = -1L;

  public ListBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: 0 the root, 1 the title, 2 the progress bar, 3 the count text and 4 the recycler
    // view handed to RecyclerBindingBase.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (NotFocusableRecyclerView) bindings[4]
        );
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.title = (CustomCompatTextView) bindings[1];
    this.title.setTag(null);
    this.progress = (ProgressBar) bindings[2];
    this.progress.setTag(null);
    this.count = (CustomCompatTextView) bindings[3];
    this.count.setTag(null);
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
      // 16 is 0x10, which is present in all four masks used by executeBindings, so every view is
      // refreshed.
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((ObservableBoolean) object, fieldId);
      case 1 :
        // The slot numbers match the updateRegistration calls: 0 for loading, 1 for the model in
        // setModel and 2 for items.
        return onModelChanged((ListViewModel) object, fieldId);
      case 2 :
        return onItemsChanged((ObservableArrayList) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (40 == variableId) {
      setModel((ListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onModelChanged(ListViewModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // fieldId 79 is the one model property observed on its own; it sets only 0x8, which reaches
    // the empty-state check through mask 0x1a and nothing else.
    if (fieldId == 79) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onItemsChanged(ObservableArrayList Items, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setModel(ListViewModel Model) {
    // Registering slot 1 first moves observation to the new model. The 0x2 bit set next is part of
    // every mask (0x12, 0x13, 0x1a and 0x16), so all views are refreshed.
    updateRegistration(1, Model);
    this.model = Model;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    ListViewModel model = this.model;
    me.tatarka.bindingcollectionadapter.ItemView modelItemBinding = null;
    boolean modelIsEmpty = false;
    String modelTitle;
    boolean loadingValue;
    boolean flag;
    ObservableArrayList items;

    if ((dirtyFlags & 0x1fL) != 0) {
      // The title is read only on a model or everything change; otherwise it stays null and is not
      // written below.
      modelTitle = (dirtyFlags & 0x12L) != 0 && model != null ? model.title : null;
      if ((dirtyFlags & 0x13L) != 0) {
        ObservableBoolean loading;
        if (model != null) {
          loading = model.loading;
        } else {
          loading = null;
        }
        // Re-registered whenever this group is recomputed, so a replaced model's loading flag
        // stops driving this binding.
        updateRegistration(0, loading);
        if (loading != null) {
          loadingValue = loading.get();
        } else {
          // With no model or no loading flag, loadingValue is false and flag is true.
          loadingValue = false;
        }
        flag = !loadingValue;
      } else {
        loadingValue = false;
        flag = false;
      }
      if ((dirtyFlags & 0x1aL) != 0 && model != null) {
        // Stays false when there is no model.
        modelIsEmpty = model.isEmptyState();
      }
      if ((dirtyFlags & 0x16L) != 0) {
        if (model != null) {
          items = model.items;
          // pager is read only together with items; with no model it stays null and is still
          // passed to wrapAdapter.
          modelItemBinding = model.pager;
        } else {
          items = null;
        }
        updateRegistration(2, items);
      } else {
        items = null;
      }
    } else {
      modelTitle = null;
      items = null;
      loadingValue = false;
      flag = false;
    }

    if ((dirtyFlags & 0x12L) != 0) {
      TextViewBindingAdapter.setText(this.title, modelTitle);
    }
    // Example: model.loading changes from true to false, so onLoadingChanged sets 0x1, which
    // matches only mask 0x13. The progress bar gets toVisibilityFlag(false) and the list gets
    // toVisibilityFlag(true), while the title, count and adapter are left alone.
    if ((dirtyFlags & 0x13L) != 0) {
      this.progress.setVisibility(ImageBindings.toVisibilityFlag(loadingValue));
      this.list.setVisibility(ImageBindings.toVisibilityFlag(flag));
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      this.count.setVisibility(ImageBindings.toVisibilityFlag(modelIsEmpty));
    }
    if ((dirtyFlags & 0x16L) != 0) {
      // Runs on a model, items or everything change, after items has been re-registered above, so
      // the adapter always receives the current model's list.
      ImageBindings.bindRecyclerView(this.list, ImageBindings.wrapAdapter(modelItemBinding)
      , items
      , null
      , null
      , null);
    }
  }
}
