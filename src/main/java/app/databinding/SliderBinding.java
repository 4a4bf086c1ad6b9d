/*
 * Drives a SliderView from a SliderViewModel through three static SliderViewModel calls:
 * applyItems with the item list, applyLoading with a combined state, and applyState with the
 * visible flag. Five observables are watched as local fields, the items (slot 0), the value from
 * getLoading (slot 1), the model (slot 2), the value from getShowing (slot 3) and the value from
 * getVisible (slot 4), mapping to bits 0x1 to 0x10, with 0x20 set by invalidateAll.
 * executeBindings tests masks so each apply call runs only when one of its inputs changed, and
 * re-registers each observable it reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.vod.slider.SliderItem;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderView;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderViewModel;

public class SliderBinding extends BaseSliderBinding {
  private static final ViewDataBinding.IncludedLayouts sStaticBinding;

  private static final SparseIntArray sStaticViews;

  static {
    sStaticBinding = null;
    sStaticViews = null;
  }

  private long mDirtyFlags = -1L;

  public SliderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sStaticBinding, sStaticViews));
  }

  private SliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local fields, one per observed slot; the slider is the only mapped view and also the
    // root.
    super(bindingComponent, root, 5, (SliderView) bindings[0]);
    this.slider.setTag(null);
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
      // 0x20 is part of every mask in executeBindings, so a full rebind runs all three apply
      // calls.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (40 == variableId) {
      setViewModel((SliderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(SliderViewModel viewModel) {
    // The model takes slot 2; its bit 0x4 lies inside all three masks, so a new model refreshes
    // every part of the slider.
    updateRegistration(2, viewModel);
    this.sliderModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
      // The slot number picks which observable changed; each handler sets that slot's own bit, and
      // an unknown slot returns false.
      return onChangeItems((ObservableArrayList<SliderItem>) object, fieldId);
      case 1:
      return onChangeOpen((ObservableBoolean) object, fieldId);
      case 2:
      return onChangeViewModel((SliderViewModel) object, fieldId);
      case 3:
      return onChangeBusy((ObservableBoolean) object, fieldId);
      case 4:
      return onChangeVisible((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItems(ObservableArrayList<SliderItem> items, int fieldId) {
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

  private boolean onChangeOpen(ObservableBoolean open, int fieldId) {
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

  private boolean onChangeViewModel(SliderViewModel viewModel, int fieldId) {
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

  private boolean onChangeBusy(ObservableBoolean busy, int fieldId) {
    switch (fieldId) {
      case 0:
      synchronized (this) {
        mDirtyFlags |= 0x8;
      }
      return true;
      default:
      return false;
    }
  }

  private boolean onChangeVisible(ObservableBoolean visible, int fieldId) {
    switch (fieldId) {
      case 0:
      synchronized (this) {
        mDirtyFlags |= 0x10;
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
    SliderViewModel viewModel = sliderModel;
    ObservableBoolean open = null;
    boolean viewModelVisibleJ = false;
    boolean viewModelOpenJViewModelBusyJ = false;
    boolean viewModelOpenJ = false;
    boolean viewModelBusyJ = false;
    ObservableBoolean busy = null;
    ObservableBoolean visible = null;
    ObservableArrayList<SliderItem> viewModelItems = null;

    if ((dirtyFlags & 0x3fL) != 0) {

        // Mask 0x25: items, model or full rebind.
        if ((dirtyFlags & 0x25L) != 0) {

              if (viewModel != null) {
                viewModelItems = viewModel.getItems();
              }
              updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

                if (viewModel != null) {
                  // The value returned by getLoading is kept in the local named open and watched
                  // in slot 1.
                  open = viewModel.getLoading();
                }
                updateRegistration(1, open);

                if(open != null) {
                  viewModelOpenJ = open.get();
                }
                // the busy flag is only read when the first flag is off
                if(viewModelOpenJ) {
                  dirtyFlags |= 0x80L;
                }
                else {
                  dirtyFlags |= 0x40L;
                }
        }
        // Mask 0x34: visible flag, model or full rebind.
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                  visible = viewModel.getVisible();
                }
                updateRegistration(4, visible);

                if(visible != null) {
                  viewModelVisibleJ = visible.get();
                }
        }
    }
    // This test stands outside the 0x3f block because 0x40 is set only in the local copy just
    // above, never carried over from mDirtyFlags once construction has run invalidateAll.
    if ((dirtyFlags & 0x40L) != 0) {
        if (viewModel != null) {
          busy = viewModel.getShowing();
        }
        updateRegistration(3, busy);
        if (busy != null) {
          viewModelBusyJ = busy.get();
        }
    }
    if ((dirtyFlags & 0x2eL) != 0) {
        // Worked cases: open true gives true without reading busy; open false with busy true gives
        // true; both false gives false.
        viewModelOpenJViewModelBusyJ = ((viewModelOpenJ) ? (true) : (viewModelBusyJ));
    }
    if ((dirtyFlags & 0x25L) != 0) {
      SliderViewModel.applyItems(this.slider, viewModelItems);
    }
    if ((dirtyFlags & 0x2eL) != 0) {
      // A change of the getShowing value alone (0x8) falls inside mask 0x2e, so the combined state
      // is recomputed and applied again.
      SliderViewModel.applyLoading(this.slider, viewModelOpenJViewModelBusyJ);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      // A null model or visible observable leaves viewModelVisibleJ false, which is what
      // applyState then receives.
      SliderViewModel.applyState(this.slider, viewModelVisibleJ);
    }
  }
}
