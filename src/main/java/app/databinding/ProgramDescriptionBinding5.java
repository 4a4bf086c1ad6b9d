/*
 * Binds a channel detail header to a ChannelDetailViewModel: channel logo and name, the current
 * program's name and durations, elapsed time, a progress bar, and which overlay, subtitle, info
 * and notice views show. The channel observable, hasProgram, the view model and the program
 * observable occupy listener slots 0 to 3. Their change callbacks and the view model's property
 * notifications set bits in mDirtyFlags. executeBindings takes and clears those bits and rewrites
 * only the views whose masks match. invalidateAll sets bit 0x100, which every mask contains, and
 * with no view model bound each value falls back to null, zero or the no-program layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.MediaItemModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.programs.description.channel.ChannelDetailViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class ProgramDescriptionBinding5
  extends ProgramDescriptionBinding4
{
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final ImageView imageView;
  private final CustomCompatTextView infoText;
  // Each bit marks an observable or property whose views need to be rebound.
  private long mDirtyFlags = -1;
  private final FrameLayout mboundView0;
  /**
   * Shares its visibility with mProgressBar; both follow hasProgram.
   */
  private final FrameLayout overlayFrame;
  private final CustomCompatTextView subtitleText;
  private final CustomCompatTextView titleText;
  /**
   * Visible unless the view model reports a subscription.
   */
  private final CustomCompatTextView uefNotAvailable;
  /**
   * Shows the formatted program duration as text, and is INVISIBLE while program info is shown.
   */
  private final CustomCompatTextView videoNotAvailable;
  
  static
  {
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  public ProgramDescriptionBinding5(DataBindingComponent bindingComponent, View root)
  {
    // mapBindings gathers the root's 11 tagged views into the array that the private constructor
    // indexes; with both statics null, nothing else is looked up.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  
  private ProgramDescriptionBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The 4 is the number of observable slots; indices 10, 9 and 7 become the inherited
    // mTitleView, mSubtitleView and mProgressBar.
    super(bindingComponent, root, 4, (CustomCompatTextView)bindings[10], (CustomCompatTextView)bindings[9], (ProgressBar)bindings[7]);
    this.mboundView0 = ((FrameLayout)bindings[0]);
    this.mboundView0.setTag(null);
    this.imageView = ((ImageView)bindings[1]);
    this.imageView.setTag(null);
    this.titleText = ((CustomCompatTextView)bindings[2]);
    this.titleText.setTag(null);
    this.subtitleText = ((CustomCompatTextView)bindings[3]);
    this.subtitleText.setTag(null);
    this.infoText = ((CustomCompatTextView)bindings[4]);
    this.infoText.setTag(null);
    this.uefNotAvailable = ((CustomCompatTextView)bindings[5]);
    this.uefNotAvailable.setTag(null);
    this.videoNotAvailable = ((CustomCompatTextView)bindings[6]);
    this.videoNotAvailable.setTag(null);
    this.overlayFrame = ((FrameLayout)bindings[8]);
    this.overlayFrame.setTag(null);
    this.mTitleView.setTag(null);
    this.mSubtitleView.setTag(null);
    this.mProgressBar.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with bit 0x100 and schedules the first full pass.
    invalidateAll();
  }
  
  /**
   * Slot 1 holds viewModel.hasProgram; a change marks 0x2, which feeds the overlay mask 0x106 and
   * the info mask 0x116.
   */
  private boolean onChangeViewModelLoading(ObservableBoolean viewModelLoading, int fieldId)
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
   * Slot 0 holds the channel field; a change marks 0x1, which only feeds mask 0x105 for logo and
   * name.
   */
  private boolean onChangeViewModelChannel(ObservableField<ChannelModel> viewModelChannel, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x1;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 2 callback for the view model: id 0 marks 0x4, which is in every mask, and property ids
   * 46, 15, 72 and 65 mark 0x10, 0x20, 0x40 and 0x80, which gate the info swap, the notice, the
   * progress and the elapsed time.
   */
  private boolean onChangeViewModel(ChannelDetailViewModel viewModel, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x4;
        return true;
      }
    }
    if (fieldId == 46)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x10;
        return true;
      }
    }
    if (fieldId == 15)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x20;
        return true;
      }
    }
    if (fieldId == 72)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x40;
        return true;
      }
    }
    if (fieldId == 65)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x80;
        return true;
      }
    }
    return false;
  }
  
  /**
   * Slot 3 holds the program field; a change marks 0x8, feeding mask 0x10C.
   */
  private boolean onChangeViewModelProgram(ObservableField<ProgramModel> viewModelProgram, int fieldId)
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
    // Taking and clearing the bits under the lock lets changes arriving mid-pass schedule a new
    // pass instead of being dropped.
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ChannelDetailViewModel viewModel = this.mViewModel;
    String formattedDuration = null;
    String channelLogo;
    String channelName;
    String programName;
    int subtitleVisibility;
    int uefVisibility;
    int progress;
    int infoVisibility;
    int durationVisibility;
    long duration;
    long elapsedTime;
    int overlayVisibility;
    // 0x1FF covers every bit that callbacks, setViewModel and invalidateAll can set.
    if ((0x1FF & dirtyFlags) != 0L)
    {
      if ((dirtyFlags & 0x105) != 0L)
      {
        ObservableField<ChannelModel> channel;
        if (viewModel != null) {
          channel = viewModel.channel;
        } else {
          channel = null;
        }
        // Re-registering moves the slot 0 listener to the current view model's channel field, or
        // detaches it when there is none.
        updateRegistration(0, channel);
        MediaItemModel channelModel;
        if (channel != null) {
          channelModel = channel.get();
        } else {
          channelModel = null;
        }
        if (channelModel != null)
        {
          channelLogo = channelModel.getSrcImgFile();
          channelName = channelModel.getName();
        }
        else
        {
          channelName = null;
          channelLogo = null;
        }
      }
      else
      {
        channelName = null;
        channelLogo = null;
      }
      long loadingChanged = dirtyFlags & 0x106;
      if (loadingChanged != 0L)
      {
        ObservableBoolean hasProgram;
        if (viewModel != null) {
          hasProgram = viewModel.hasProgram;
        } else {
          hasProgram = null;
        }
        updateRegistration(1, hasProgram);
        boolean programShown;
        if (hasProgram != null) {
          programShown = hasProgram.get();
        } else {
          programShown = false;
        }
        if (loadingChanged != 0L) {
          dirtyFlags |= programShown ? 16384L : 8192L;
        }
        // View.INVISIBLE, so with no program the overlay and progress bar keep their space but
        // are hidden. A missing view model counts as no program.
        if (!programShown) {
          overlayVisibility = View.INVISIBLE;
        } else {
          overlayVisibility = View.VISIBLE;
        }
      }
      else
      {
        overlayVisibility = 0;
      }
      long subscribedChanged = dirtyFlags & 0x124;
      // Recomputed when the view model or property 15 changes, or on a full pass; a missing view
      // model counts as not subscribed.
      if (subscribedChanged != 0L)
      {
        boolean subscribed;
        if (viewModel != null) {
          subscribed = viewModel.isSubscribed();
        } else {
          subscribed = false;
        }
        if (subscribedChanged != 0L) {
          dirtyFlags |= subscribed ? 262144L : 131072L;
        }
        // View.GONE, so subscribed users never see the uef notice and it takes no space.
        if (subscribed) {
          uefVisibility = View.GONE;
        } else {
          uefVisibility = View.VISIBLE;
        }
      }
      else
      {
        uefVisibility = 0;
      }
      // Progress is read only for mask 0x144, that is, the view model, property 72 or a full pass.
      if ((dirtyFlags & 0x144) != 0L && viewModel != null) {
        progress = viewModel.getProgress();
      } else {
        progress = 0;
      }
      if ((dirtyFlags & 0x10C) != 0L)
      {
        ObservableField<ProgramModel> program;
        if (viewModel != null) {
          program = viewModel.program;
        } else {
          program = null;
        }
        updateRegistration(3, program);
        ProgramModel programModel;
        if (program != null) {
          programModel = program.get();
        } else {
          programModel = null;
        }
        // formattedDuration keeps its null start value when there is no program, so the duration
        // text is cleared and duration becomes 0.
        if (programModel != null)
        {
          formattedDuration = programModel.getFormattedDuration();
          duration = programModel.getDuration();
          programName = programModel.getName();
        }
        else
        {
          duration = 0L;
          programName = null;
        }
      }
      else
      {
        duration = 0L;
        programName = null;
      }
      if ((dirtyFlags & 0x184) != 0L && viewModel != null) {
        elapsedTime = viewModel.getElapsedTime();
      } else {
        elapsedTime = 0L;
      }
      // Recomputed on hasProgram changes, property 46, the view model or a full pass; it reads
      // hasProgram directly rather than through the slot 1 value computed above.
      long infoChanged = dirtyFlags & 0x116;
      if (infoChanged != 0L)
      {
        boolean infoShown;
        if (viewModel != null) {
          infoShown = viewModel.hasProgram.get();
        } else {
          infoShown = false;
        }
        if (infoChanged != 0L)
        {
          long branchFlags;
          long extraFlag;
          if (infoShown)
          {
            branchFlags = dirtyFlags | 0x400 | 0x1000;
            extraFlag = 65536L;
          }
          else
          {
            branchFlags = dirtyFlags | 0x200 | 0x800;
            extraFlag = 32768L;
          }
          dirtyFlags = branchFlags | extraFlag;
        }
        // Info and subtitle swap. With infoShown true, the subtitle is GONE and the duration text
        // INVISIBLE.
        subtitleVisibility = infoShown ? View.GONE : View.VISIBLE;
        infoVisibility = infoShown ? View.VISIBLE : View.GONE;
        durationVisibility = infoShown ? View.INVISIBLE : View.VISIBLE;
      }
      else
      {
        infoVisibility = 0;
        durationVisibility = 0;
        subtitleVisibility = 0;
      }
    }
    else
    {
      duration = 0L;
      elapsedTime = 0L;
      formattedDuration = null;
      channelName = null;
      channelLogo = null;
      programName = null;
      infoVisibility = 0;
      durationVisibility = 0;
      subtitleVisibility = 0;
      uefVisibility = 0;
      overlayVisibility = 0;
      progress = 0;
    }
    // Logo and channel name are written together; a null channel passes null to both.
    if ((dirtyFlags & 0x105) != 0L)
    {
      ImageBindings.loadChannelLogo(this.imageView, channelLogo);
      TextViewBindingAdapter.setText(this.titleText, channelName);
    }
    if ((dirtyFlags & 0x10C) != 0L)
    {
      TextViewBindingAdapter.setText(this.subtitleText, programName);
      // The duration text goes to videoNotAvailable, while the raw duration goes to mTitleView
      // through ImageBindings.setDuration.
      TextViewBindingAdapter.setText(this.videoNotAvailable, formattedDuration);
      ImageBindings.setDuration(this.mTitleView, duration);
    }
    if ((0x116 & dirtyFlags) != 0L)
    {
      this.subtitleText.setVisibility(subtitleVisibility);
      this.infoText.setVisibility(infoVisibility);
      this.videoNotAvailable.setVisibility(durationVisibility);
    }
    if ((0x124 & dirtyFlags) != 0L) {
      this.uefNotAvailable.setVisibility(uefVisibility);
    }
    // Overlay and progress bar always receive the same visibility.
    if ((dirtyFlags & 0x106) != 0L)
    {
      this.overlayFrame.setVisibility(overlayVisibility);
      this.mProgressBar.setVisibility(overlayVisibility);
    }
    if ((0x184 & dirtyFlags) != 0L) {
      // Elapsed time is written to mSubtitleView in the same way the duration is written to the
      // title.
      ImageBindings.setDuration(this.mSubtitleView, elapsedTime);
    }
    if ((dirtyFlags & 0x144) != 0L) {
      this.mProgressBar.setProgress(progress);
    }
  }
  
  /**
   * True while any bit, including the 0x100 from invalidateAll, is waiting for executeBindings.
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
  
  /**
   * Overwrites rather than ORs, since 0x100 lies in every mask (0x105, 0x106, 0x10C, 0x116, 0x124,
   * 0x144, 0x184), so one pass rewrites every view.
   */
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 256L;
    }
    requestRebind();
  }
  
  /**
   * Moves the slot 2 listener to the new view model, stores it, marks 0x4 so all derived values
   * recompute, notifies property 40 and schedules a rebind.
   */
  public void setViewModel(ChannelDetailViewModel viewModel)
  {
    updateRegistration(2, viewModel);
    this.mViewModel = viewModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 0x4;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }
  
  /**
   * Only variable id 40 is accepted; false tells the caller this binding ignored the variable.
   */
  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    boolean bool;
    if (40 == variableId)
    {
      setViewModel((ChannelDetailViewModel)variable);
      bool = true;
    }
    else
    {
      bool = false;
    }
    return bool;
  }
  
  /**
   * localFieldId is the updateRegistration slot: 0 channel, 1 hasProgram, 2 view model, 3 program.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
    default: 
      return false;
    case 2: 
      return onChangeViewModel((ChannelDetailViewModel)object, fieldId);
    case 3: 
      return onChangeViewModelProgram((ObservableField)object, fieldId);
    case 0: 
      return onChangeViewModelChannel((ObservableField)object, fieldId);
    case 1: 
      return onChangeViewModelLoading((ObservableBoolean)object, fieldId);
    }
  }
}
