/*
 * Binds a ProgramCalendarPresenter to a tabbed screen whose progress bar, empty text and content
 * layout are shown or hidden from two presenter flags, progressVisible and contentVisible. It
 * observes the presenter and both flags in three slots. Change callbacks only set bits, and
 * executeBindings recomputes the three visibilities from both flags. The tabs are connected to the
 * pager once, on a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.programs.calendar.ProgramCalendarPresenter;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;

public  class TabbedLoadingBinding extends TabsBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The pager is located by its id at index 5; the other five views come from binding tags.
    sViewsWithIds.put(R.id.viewpager, 5);
  }
  // views
  private final NestedCoordinatorLayout coordinator;
  private final ProgressBar progressBar;
  private final CustomCompatTextView emptyText;
  private final LinearLayout contentLayout;

  // bit 0: progressVisible, bit 1: viewModel, bit 2: contentVisible, bit 3: full rebind
  private long mDirtyFlags = -1;

  public TabbedLoadingBinding(DataBindingComponent _bindingComponent, View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TabbedLoadingBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 3 matches the observation slots: 0 progressVisible, 1 the presenter, 2 contentVisible.
    super(bindingComponent, root, 3
      , (TabLayout) bindings[4], (ViewPager) bindings[5]);
    this.coordinator = (NestedCoordinatorLayout) bindings[0];
    this.coordinator.setTag(null);
    this.progressBar = (ProgressBar) bindings[1];
    this.progressBar.setTag(null);
    this.emptyText = (CustomCompatTextView) bindings[2];
    this.emptyText.setTag(null);
    this.contentLayout = (LinearLayout) bindings[3];
    this.contentLayout.setTag(null);
    this.tabs.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final ProgramCalendarPresenter viewModel = this.viewModel;
    // 0xf covers the four stored bits: 1 progress, 2 presenter, 4 content, 8 full rebind. Bits
    // 0x10 and 0x20 are only added during this pass.
    final long viewModelDirtyFlags = dirtyFlags & 0xfL;
    boolean contentLayoutVisible = false;
    boolean viewModelLoadingGet;
    boolean emptyTextVisible;
    boolean notLoading;
    boolean viewModelEmptyGet;
    ObservableBoolean viewModelContentVisible;
    if (viewModelDirtyFlags != 0) {
      ObservableBoolean viewModelProgressVisible;
      if (viewModel != null) {
        viewModelProgressVisible = viewModel.progressVisible;
      }
      else {
        viewModelProgressVisible = null;
      }
      updateRegistration(0, viewModelProgressVisible);
      if (viewModelProgressVisible != null) {
        viewModelLoadingGet = viewModelProgressVisible.get();
      }
      else {
        viewModelLoadingGet = false;
      }
      // The empty text starts visible and is hidden below only when contentVisible is true, so it
      // shows the inverse of contentVisible whatever the loading state.
      emptyTextVisible = true;
      notLoading = !viewModelLoadingGet;
      if (viewModelDirtyFlags != 0) {
        if (notLoading) {
          // 0x20 marks the not-loading case, so the content flag is read again below even when its
          // own masks are not dirty, for example dirty = 1 after progress ends.
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {
        if (viewModel != null) {
          viewModelContentVisible = viewModel.contentVisible;
        }
        else {
          viewModelContentVisible = null;
        }
        // Re-registering slot 2 follows the presenter's current contentVisible field, or drops the
        // listener when the field is null.
        updateRegistration(2, viewModelContentVisible);
        if (viewModelContentVisible != null) {
          viewModelEmptyGet = viewModelContentVisible.get();
        }
        else {
          viewModelEmptyGet = false;
        }
        if (viewModelEmptyGet) {
          emptyTextVisible = false;
        }
      }
      else {
        // This is reached when only the progress flag changed (dirty = 1); the empty text keeps
        // its old visibility because 1 fails the 0xe check below.
        emptyTextVisible = false;
        viewModelEmptyGet = false;
        viewModelContentVisible = null;
      }
    }
    else {
      viewModelLoadingGet = false;
      emptyTextVisible = false;
      viewModelEmptyGet = false;
      viewModelContentVisible = null;
      notLoading = false;
    }
    // content state is only needed while nothing is loading
    if ((dirtyFlags & 0x20L) != 0) {
      if (viewModel != null) {
        viewModelContentVisible = viewModel.contentVisible;
      }
      updateRegistration(2, viewModelContentVisible);
      if (viewModelContentVisible != null) {
        viewModelEmptyGet = viewModelContentVisible.get();
      }
    }
    final long contentDirtyFlags = dirtyFlags & 0xfL;
    // Content shows only when not loading and contentVisible is true. For example, loading false
    // with content true hides the spinner and empty text and shows the content, while loading true
    // hides the content whatever the flag.
    if (contentDirtyFlags != 0 && notLoading) {
      contentLayoutVisible = viewModelEmptyGet;
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // 0xb = 8+2+1, so the spinner follows progressVisible on a full rebind, a new presenter or a
      // progress change, but not on a content change alone.
      this.progressBar.setVisibility(ImageBindings.toVisibility(viewModelLoadingGet));
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // 0xe = 8+4+2, so this is written on a full rebind, a new presenter or a content change.
      this.emptyText.setVisibility(ImageBindings.toVisibility(emptyTextVisible));
    }
    if (contentDirtyFlags != 0) {
      this.contentLayout.setVisibility(ImageBindings.toVisibility(contentLayoutVisible));
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // This runs only on a full rebind, so the tabs are linked to the pager once per
      // invalidateAll.
      ImageBindings.bindTabsToPager(this.tabs, this.pager);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 8 replaces pending bits; 8 is inside every mask, so every view is rewritten.
        mDirtyFlags = 8;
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
      // Variable id 40 is the only one accepted.
      if (40 == variableId) {
        setViewModel((ProgramCalendarPresenter) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setViewModel(ProgramCalendarPresenter viewModel) {
    // Slot 1 observes the presenter itself, and bit 2 makes the next pass recompute both flags.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 2;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object localFieldObj, int fieldId) {
    // Each slot maps to one dirty bit: slot 0 to bit 1, slot 1 to bit 2, slot 2 to bit 4; any
    // fieldId other than 0 is ignored.
    switch (localFieldId) {
      case 0: {
        return onChangeViewModelLoading((ObservableBoolean) localFieldObj, fieldId);
      }
      case 1: {
        return onChangeViewModel((ProgramCalendarPresenter) localFieldObj, fieldId);
      }
      case 2: {
        return onChangeViewModelEmpty((ObservableBoolean) localFieldObj, fieldId);
      }
    }
    return false;
  }
  private boolean onChangeViewModelLoading(ObservableBoolean localReference, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 1;
        }
        return true;
      }
    return false;
  }
  private boolean onChangeViewModel(ProgramCalendarPresenter localReference, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 2;
        }
        return true;
      }
    return false;
  }
  private boolean onChangeViewModelEmpty(ObservableBoolean localReference, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 4;
        }
        return true;
      }
    return false;
  }
}
