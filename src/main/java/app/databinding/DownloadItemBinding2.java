/*
 * Binds one download row to a DownloadItemViewModel, filling the card, texts, poster, progress bar
 * and control button. Observable changes and property notifications set bits in mDirtyFlags.
 * executeBindings then takes and clears those bits, recomputing and writing only the values whose
 * masks match. The view model and its state, enabled and selected observables occupy listener
 * slots 0 to 3, and onFieldChange routes each slot to its onChange handler. invalidateAll sets bit
 * 0x80, the only bit that attaches the click listeners, and both clicks end in onItemClick on the
 * current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.util.KeyedItemViewModel;
import app.generated.callback.ClickHandler;
import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItem;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadItemViewModel;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.IDownloadUIController;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

public class DownloadItemBinding2
  extends DownloadItemBinding
  implements ClickHandler.ClickCallback
{
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Holds the image view at binding index 6, not a listener; its visibility follows the enabled
   * flag.
   */
  private final AppCompatImageView clickCallback1;
  /**
   * Attached to controlButton with source id 2, which onClick maps to the view model.
   */
  private final View.OnClickListener clickCallback6;
  /**
   * Attached to mCard with source id 1.
   */
  private final View.OnClickListener clickCallback7;
  private final DownloadViewControlButton controlButton;
  private final FrameLayout expiredText;
  // Each bit marks an observable or property whose views need to be rebound.
  private long mDirtyFlags = -1;
  private final ConstraintLayout mboundView0;
  
  static
  {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public DownloadItemBinding2(DataBindingComponent bindingComponent, View root)
  {
    // mapBindings collects the root's 11 tagged views into an array indexed as the private
    // constructor expects; both statics are null, so no included layouts or id-only views are
    // looked up.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  
  private DownloadItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The 4 is the number of observable listener slots (0 to 3) that updateRegistration fills;
    // indices 1, 4, 8, 2, 7, 9 and 10 become the inherited view fields.
    super(bindingComponent, root, 4, (CardView)bindings[1], (CustomCompatTextView)bindings[4], (CustomCompatTextView)bindings[8], (AppCompatImageView)bindings[2], (ProgressBar)bindings[7], (CustomCompatTextView)bindings[9], (CustomCompatTextView)bindings[10]);
    this.mCard.setTag(null);
    this.mTitleView.setTag(null);
    this.mboundView0 = ((ConstraintLayout)bindings[0]);
    this.mboundView0.setTag(null);
    this.expiredText = ((FrameLayout)bindings[3]);
    this.expiredText.setTag(null);
    this.controlButton = ((DownloadViewControlButton)bindings[5]);
    this.controlButton.setTag(null);
    this.clickCallback1 = ((AppCompatImageView)bindings[6]);
    this.clickCallback1.setTag(null);
    this.mSubtitleView.setTag(null);
    this.mIcon.setTag(null);
    this.mProgressBar.setTag(null);
    this.mStatusView.setTag(null);
    this.mSizeView.setTag(null);
    setRootTag(root);
    // The source id passed here decides which case of onClick runs.
    this.clickCallback6 = new ClickHandler(this, 2);
    this.clickCallback7 = new ClickHandler(this, 1);
    // Replaces the initial -1 with only bit 0x80 and schedules the first executeBindings.
    invalidateAll();
  }
  
  /**
   * Slot 2 callback: any change of the enabled observable marks bit 0x4, which feeds masks 0x85
   * and 0x87 in executeBindings.
   */
  private boolean onChangeViewModelEnabled(ObservableBoolean viewModelEnabled, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x4;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 1 callback: a state change marks 0x2, which feeds masks 0x83 and 0x87.
   */
  private boolean onChangeViewModelState(ObservableField<IDownloadUIController.State> viewModelState, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x2;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 0 callback for the view model itself: id 0 marks 0x1, and property ids 87, 12 and 63 mark
   * 0x10, 0x20 and 0x40, which gate the expiry text, the progress and the season-episode text.
   * Returning false tells the caller nothing needs rebinding.
   */
  private boolean onChangeViewModel(DownloadItemViewModel viewModel, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x1;
        return true;
      }
    }
    if (fieldId == 87)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x10;
        return true;
      }
    }
    if (fieldId == 12)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x20;
        return true;
      }
    }
    if (fieldId == 63)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x40;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 3 holds the selected observable, so despite the handler's name a selection change marks
   * 0x8, which only feeds mask 0x99.
   */
  private boolean onChangeViewModelVisible(ObservableBoolean viewModelVisible, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x8;
        return true;
      }
    }
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    // Taking and clearing the bits under the lock means a change arriving during this pass sets
    // fresh bits and schedules another pass instead of being lost.
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    DownloadItemViewModel viewModel = this.mViewModel;
    boolean controlVisible = true;
    boolean infoVisible = false;
    DownloadItem downloadItem;
    boolean movie;
    boolean series;
    VODItemModel fullVod;
    ObservableField<IDownloadUIController.State> stateField;
    IDownloadUIController.State state;
    boolean enabled;
    int notEnabled;
    int hasInfoText;
    int progressPercent;
    String seasonEpisodeText;
    String infoText;
    String year;
    String name;
    boolean hasYear;
    // 0xFF covers every bit that observers, setViewModel and invalidateAll can set; bits 0x100 and
    // above are added only inside this pass to record which branch a derived value took.
    if ((0xFF & dirtyFlags) != 0L)
    {
      if ((dirtyFlags & 0xA1) != 0L && viewModel != null) {
        progressPercent = viewModel.getProgressPercent();
      } else {
        progressPercent = 0;
      }
      long itemChanged = dirtyFlags & 0x81;
      if (itemChanged != 0L)
      {
        if (viewModel != null) {
          downloadItem = viewModel.getDownloadItem();
        } else {
          downloadItem = null;
        }
        if (downloadItem != null)
        {
          fullVod = downloadItem.getFullVod();
          movie = downloadItem.isMovie();
          series = downloadItem.isSeries();
        }
        else
        {
          fullVod = null;
          movie = false;
          series = false;
        }
        // Records the movie branch: 0x2000 takes the poster from the full VOD, and 0x1000 takes it
        // from the episode.
        if (itemChanged != 0L)
        {
          if (movie) {
            dirtyFlags |= 0x2000;
          } else {
            dirtyFlags |= 0x1000;
          }
        }
        if (fullVod != null)
        {
          year = fullVod.year;
          hasYear = fullVod.isHasYear();
          name = fullVod.getName();
        }
        else
        {
          year = null;
          hasYear = false;
          name = null;
        }
      }
      else
      {
        downloadItem = null;
        year = null;
        hasYear = false;
        fullVod = null;
        movie = false;
        series = false;
        name = null;
      }
      if ((dirtyFlags & 0x83) != 0L)
      {
        if (viewModel != null) {
          stateField = viewModel.getState();
        } else {
          stateField = null;
        }
        // Re-registering slot 1 moves the listener to the current view model's state field, or
        // detaches it when that field is null.
        updateRegistration(1, stateField);
        if (stateField != null) {
          state = stateField.get();
        } else {
          state = null;
        }
      }
      else
      {
        stateField = null;
        state = null;
      }
      long enabledChanged = dirtyFlags & 0x87;
      if (enabledChanged != 0L)
      {
        ObservableBoolean enabledField;
        if (viewModel != null) {
          enabledField = viewModel.getEnabled();
        } else {
          enabledField = null;
        }
        updateRegistration(2, enabledField);
        if (enabledField != null) {
          enabled = enabledField.get();
        } else {
          enabled = false;
        }
        if (!enabled) {
          notEnabled = 1;
        } else {
          notEnabled = 0;
        }
        if (enabledChanged != 0L)
        {
          // Not enabled sets 0x200, the only branch in which the control button can stay visible.
          if (notEnabled != 0) {
            dirtyFlags |= 0x200;
          } else {
            dirtyFlags |= 0x100;
          }
        }
      }
      else
      {
        enabled = false;
        notEnabled = 0;
      }
      if ((dirtyFlags & 0xC1) != 0L && viewModel != null) {
        seasonEpisodeText = viewModel.getSeasonEpisodeText();
      } else {
        seasonEpisodeText = null;
      }
      long infoChanged = dirtyFlags & 0x99;
      if (infoChanged != 0L)
      {
        if (viewModel != null) {
          infoText = viewModel.getExpiryText();
        } else {
          infoText = null;
        }
        // hasInfoText is 0 only for an empty string; a null expiry text counts as present.
        if (infoText != null ? !infoText.isEmpty() : true) {
          hasInfoText = 1;
        } else {
          hasInfoText = 0;
        }
        if (infoChanged != 0L)
        {
          if (hasInfoText != 0) {
            dirtyFlags |= 0x800;
          } else {
            dirtyFlags |= 0x400;
          }
        }
      }
      else
      {
        infoText = null;
        hasInfoText = 0;
      }
    }
    else
    {
      infoText = null;
      downloadItem = null;
      name = null;
      year = null;
      stateField = null;
      state = null;
      enabled = false;
      notEnabled = 0;
      fullVod = null;
      movie = false;
      series = false;
      hasYear = false;
      hasInfoText = 0;
      progressPercent = 0;
      seasonEpisodeText = null;
    }
    String posterUrl = (dirtyFlags & 0x2000) != 0L && fullVod != null ? fullVod.getSrcImgFile() : null;
    String episodeImage;
    if ((dirtyFlags & 0x1000) != 0L)
    {
      Episode episode;
      if (downloadItem != null) {
        episode = downloadItem.getFullEpisode();
      } else {
        episode = null;
      }
      if (episode != null) {
        episodeImage = episode.srcImgFile;
      } else {
        episodeImage = null;
      }
    }
    else
    {
      episodeImage = null;
    }
    // With 0x200 set, the button stays visible only if a state exists. Example: enabled false and
    // state non-null keep controlVisible true through the check below; enabled true sets 0x100
    // instead, so controlVisible ends false.
    if ((dirtyFlags & 0x200) != 0L)
    {
      if (viewModel != null) {
        stateField = viewModel.getState();
      }
      updateRegistration(1, stateField);
      if (stateField != null) {
        state = stateField.get();
      }
      if (state == null) {
        controlVisible = false;
      }
    }
    else
    {
      controlVisible = false;
    }
    boolean selected;
    // The selected observable is read and registered in slot 3 only when info text counts as
    // present; otherwise slot 3 keeps its earlier registration.
    if ((dirtyFlags & 0x800) != 0L)
    {
      ObservableBoolean selectedField;
      if (viewModel != null) {
        selectedField = viewModel.getSelected();
      } else {
        selectedField = null;
      }
      updateRegistration(3, selectedField);
      if (selectedField != null) {
        selected = selectedField.get();
      } else {
        selected = false;
      }
    }
    else
    {
      selected = false;
    }
    long controlDirty = dirtyFlags & 0x87;
    // When none of bits 0x87 changed, controlVisible is forced false, but the button's visibility
    // is then not written, so it keeps its old value.
    if (controlDirty == 0L || notEnabled == 0) {
      controlVisible = false;
    }
    long infoDirty = dirtyFlags & 0x99;
    // The info views show only for a selected row with info text.
    if (infoDirty != 0L && hasInfoText != 0) {
      infoVisible = selected;
    }
    long itemDirty = dirtyFlags & 0x81;
    // Non-movie items use the episode image; when the item bits are clean, posterUrl is null and
    // the poster is not loaded.
    if (itemDirty != 0L)
    {
      if (!movie) {
        posterUrl = episodeImage;
      }
    }
    else
    {
      posterUrl = null;
    }
    // Listeners are attached only on the full pass that follows invalidateAll.
    if ((dirtyFlags & 0x80) != 0L)
    {
      this.mCard.setOnClickListener(this.clickCallback7);
      this.controlButton.setOnClickListener(this.clickCallback6);
    }
    if ((dirtyFlags & 0x91) != 0L) {
      // The title view shows the expiry text, not the item name.
      TextViewBindingAdapter.setText(this.mTitleView, infoText);
    }
    if (infoDirty != 0L)
    {
      this.mTitleView.setVisibility(ImageBindings.toVisibilityFlag(infoVisible));
      this.expiredText.setVisibility(ImageBindings.toVisibilityFlag(infoVisible));
    }
    if (controlDirty != 0L) {
      this.controlButton.setVisibility(ImageBindings.toVisibilityFlag(controlVisible));
    }
    if ((dirtyFlags & 0x83) != 0L) {
      // bindState receives a null state when no view model or state field is bound.
      DownloadItemViewModel.bindState(this.controlButton, state);
    }
    if ((0x85 & dirtyFlags) != 0L) {
      this.clickCallback1.setVisibility(ImageBindings.toVisibilityFlag(enabled));
    }
    if (itemDirty != 0L)
    {
      TextViewBindingAdapter.setText(this.mSubtitleView, name);
      ImageBindings.loadCenteredPoster(this.mIcon, posterUrl);
      // The status line is shown only for series items.
      KeyedItemViewModel.setVisible(this.mStatusView, Boolean.valueOf(series));
      TextViewBindingAdapter.setText(this.mSizeView, year);
      this.mSizeView.setVisibility(ImageBindings.toVisibilityFlag(hasYear));
    }
    if ((dirtyFlags & 0xA1) != 0L) {
      this.mProgressBar.setProgress(progressPercent);
    }
    if ((dirtyFlags & 0xC1) != 0L) {
      TextViewBindingAdapter.setText(this.mStatusView, seasonEpisodeText);
    }
  }
  
  /**
   * Stays true while any bit, including the 0x80 from invalidateAll, awaits executeBindings.
   */
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 128L;
    }
    requestRebind();
  }
  
  /**
   * localFieldId is the slot given to updateRegistration: 0 view model, 1 state, 2 enabled, 3
   * selected.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    default: 
      return false;
    case 3: 
      return onChangeViewModelVisible((ObservableBoolean)object, fieldId);
    case 2: 
      return onChangeViewModelEnabled((ObservableBoolean)object, fieldId);
    case 1: 
      return onChangeViewModelState((ObservableField)object, fieldId);
    case 0: 
      return onChangeViewModel((DownloadItemViewModel)object, fieldId);
    }
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    DownloadItemViewModel viewModel;
    switch (sourceId)
    {
    case 1: 
      viewModel = this.mViewModel;
      if (viewModel == null) {
        return;
      }
      break;
    case 2: 
      viewModel = this.mViewModel;
      if (viewModel == null) {
        return;
      }
      break;
    default: 
      return;
    }
    viewModel.onItemClick();
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    boolean bool;
    if (30 == variableId)
    {
      setViewModel((DownloadItemViewModel)variable);
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Moves the slot 0 listener to the new view model, stores it, marks 0x1 so every value derived
   * from it is recomputed, notifies property 30 and schedules a rebind.
   */
  public void setViewModel(DownloadItemViewModel viewModel)
  {
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }
}
