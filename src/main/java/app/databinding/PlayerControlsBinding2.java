/*
 * Binds a player-controls layout to a PlayerViewModel. It pushes the model's observable state into
 * view visibility, text, tint and seek bar values, and routes clicks and seek bar events back to
 * the view model or its presenter. Each observable read in executeBindings is registered under a
 * slot number from 0 to 18. When one changes, onFieldChange sets that slot's bit in mDirtyFlags,
 * and the next executeBindings pass takes and clears the flags, rereads only the values whose
 * masks match and updates only the matching views. setViewModel and invalidateAll set bits that
 * every first-stage mask includes, so either one rereads everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramevan.NBNTV.R;

import app.generated.callback.ClickHandler;
import app.generated.callback.ViewCheckedListener;
import app.generated.callback.ViewSeekBarListener;
import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.app.mobile.ui.player.PlayerViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

/**
 * Binds player_layout to the player view model of this version. The right layout is its fullscreen
 * button and the watchlist toggle its lock (auto-play) toggle. The left image button opens the
 * channel quick switch (shown with TV content), the right image button continues playback on the
 * set-top box (shown when follow-me can take the content). Favorite shows and toggles the playing
 * channel's favourite state, mute mutes the playback.
 */
public class PlayerControlsBinding2 extends PlayerControlsBinding implements ClickHandler.ClickCallback, ViewSeekBarListener.SeekBarCallback, ViewCheckedListener.CheckedCallback {
  /**
   * Root view from bindings index 0. It is held only so its tag can be cleared during
   * construction.
   */
  private final FrameLayout frameLayout;
  /**
   * View at bindings index 11. Its visibility follows leftButtonGone (isFullscreenButtonVisible
   * plus isWaitingForAds), and a click runs onRetry through callback6.
   */
  private final AppCompatImageButton imageButtonLeft;
  /**
   * View at bindings index 12. Its visibility follows rightButtonGone (isMuted plus
   * isWaitingForAds), and a click runs onFullscreenClicked through callback7.
   */
  private final FrameLayout frameLayoutRight;
  /**
   * View at bindings index 16. It shows waitMessage, and the negation of isSecondaryVisible drives
   * its visibility.
   */
  private final CustomCompatTextView titleText;
  /**
   * View at bindings index 9. A click runs onCloseClicked through callback5, and its visibility
   * depends on isMini, isSeekable and isWaitingForAds.
   */
  private final AppCompatImageButton imageButtonRight;
  /**
   * Each listener wraps this binding with a numeric source id, and onClick switches on that id
   * rather than on the view. Ids 1 and 4 to 10 are clicks, while 2 and 3 feed the seek bar's
   * progress-changed and stop-tracking hooks. They are attached to views only on a full rebind.
   */
  private final View.OnClickListener callback5;
  private final View.OnClickListener callback9;
  private final View.OnClickListener callback4;
  private final View.OnClickListener callback10;
  private final SeekBarBindingAdapter.OnStopTrackingTouch callback3;
  private final View.OnClickListener callback7;
  private final SeekBarBindingAdapter.OnProgressChanged callback2;
  private final View.OnClickListener callback8;
  private final View.OnClickListener callback1;
  private final View.OnClickListener callback6;
  /**
   * Bit set of pending work, read and written only under the lock on this. The initial -1 is
   * replaced by 0x100000 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;
  /**
   * No included layouts, so mapBindings gets null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to binding-array indices 17 to 20 for views that carry an id but no binding
   * expression. mapBindings uses it to place those views where the super constructor expects them.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rewind_layout, 17);
    sViewsWithIds.put(R.id.player, 18);
    sViewsWithIds.put(R.id.leftButtons, 19);
    sViewsWithIds.put(R.id.rightButtons, 20);
  }

  /**
   * mapBindings walks the root view and fills a 21-element array, indices 0 to 20, which the
   * private constructor then casts into typed fields.
   */
  public PlayerControlsBinding2(DataBindingComponent component, View root) {
    this(component, root, ViewDataBinding.mapBindings(component, root, 21, sIncludes, sViewsWithIds));
  }
  /**
   * The bindings array must already be filled by mapBindings, and each index is cast to the type
   * the layout places there.
   */
  private PlayerControlsBinding2(DataBindingComponent component, View root, Object[] bindings) {
    // The 19 is the number of observable slots, matching the slots 0 to 18 handled in
    // onFieldChange and passed to updateRegistration.
    super(component, root, 19
        , (tv.privara.aca.commonui.widget.DownloadViewControlButton) bindings[10]
        , (android.widget.LinearLayout) bindings[19]
        , (tv.privara.aca.commonui.widget.CheckableImageView) bindings[14]
        , (tv.privara.aca.commonui.widget.CheckableImageView) bindings[15]
        , (tv.privara.aca.commonui.widget.CheckableImageView) bindings[4]
        , (android.widget.FrameLayout) bindings[18]
        , (tv.privara.aca.commonui.widget.PlayerControlsLayout) bindings[3]
        , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[2]
        , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[6]
        , (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatSeekBar) bindings[7]
        , (android.widget.ProgressBar) bindings[1]
        , (android.view.View) bindings[17]
        , (android.widget.LinearLayout) bindings[20]
        , (tv.privara.aca.commonui.widget.CheckableImageView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
        );
    // Each bound view has its tag cleared because mapBindings used those tags to find the views,
    // and the tag is then free for other uses.
    this.downloadButton.setTag(null);
    this.favoriteButton.setTag(null);
    this.frameLayout = (android.widget.FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.imageButtonLeft = (androidx.appcompat.widget.AppCompatImageButton) bindings[11];
    this.imageButtonLeft.setTag(null);
    this.frameLayoutRight = (android.widget.FrameLayout) bindings[12];
    this.frameLayoutRight.setTag(null);
    this.titleText = (tv.privara.aca.commonui.widget.CustomCompatTextView) bindings[16];
    this.titleText.setTag(null);
    this.imageButtonRight = (androidx.appcompat.widget.AppCompatImageButton) bindings[9];
    this.imageButtonRight.setTag(null);
    this.shareButton.setTag(null);
    this.watchlistButton.setTag(null);
    this.controls.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.timeView.setTag(null);
    this.progressSeekBar.setTag(null);
    this.loadingProgress.setTag(null);
    this.muteButton.setTag(null);
    this.playPauseButton.setTag(null);
    // Associates this binding with the root so the root can be mapped back to it later.
    setRootTag(root);
    // The listeners are created after every view field is assigned; they reach the view model only
    // when an event fires.
    this.callback5 = new ClickHandler(this, 5);
    this.callback9 = new ClickHandler(this, 9);
    this.callback4 = new ClickHandler(this, 4);
    this.callback10 = new ClickHandler(this, 10);
    this.callback3 = new ViewSeekBarListener(this, 3);
    this.callback7 = new ClickHandler(this, 7);
    this.callback2 = new ViewCheckedListener(this, 2);
    this.callback8 = new ClickHandler(this, 8);
    this.callback1 = new ClickHandler(this, 1);
    this.callback6 = new ClickHandler(this, 6);
    // Sets the full-rebind bit and schedules the first executeBindings, so no view shows model
    // data until that pass runs.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock the setters use. It returns true right after
    // construction because invalidateAll leaves 0x100000 pending.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 1048576 is 0x100000, the full-rebind bit. It is assigned rather than OR-ed because a full
      // rebind rereads every value, which makes any earlier field bits redundant.
      mDirtyFlags = 1048576L;
    }
    // Only schedules a rebind; the actual view work happens later in executeBindings.
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number given to updateRegistration. A true return marks the binding
    // dirty and leads to a rebind, while an unknown slot returns false and is ignored.
    switch (localFieldId) {
      case 0 :
        return onSlot0Changed((ObservableBoolean) object, fieldId);
      case 1 :
        return onSlot1Changed((ObservableField<String>) object, fieldId);
      case 2 :
        return onSlot2Changed((ObservableBoolean) object, fieldId);
      case 3 :
        return onSlot3Changed((ObservableBoolean) object, fieldId);
      case 4 :
        return onSlot4Changed((ObservableInt) object, fieldId);
      case 5 :
        return onSlot5Changed((ObservableField<String>) object, fieldId);
      case 6 :
        return onSlot6Changed((ObservableBoolean) object, fieldId);
      case 7 :
        return onSlot7Changed((ObservableInt) object, fieldId);
      case 8 :
        return onSlot8Changed((ObservableBoolean) object, fieldId);
      case 9 :
        return onSlot9Changed((ObservableBoolean) object, fieldId);
      case 10 :
        return onSlot10Changed((ObservableField<tv.privara.aca.commonui.widget.DownloadViewControlButton.State>) object, fieldId);
      case 11 :
        return onSlot11Changed((ObservableInt) object, fieldId);
      case 12 :
        return onSlot12Changed((ObservableBoolean) object, fieldId);
      case 13 :
        return onSlot13Changed((ObservableBoolean) object, fieldId);
      case 14 :
        return onSlot14Changed((ObservableInt) object, fieldId);
      case 15 :
        return onSlot15Changed((ObservableBoolean) object, fieldId);
      case 16 :
        return onSlot16Changed((ObservableBoolean) object, fieldId);
      case 17 :
        return onSlot17Changed((ObservableBoolean) object, fieldId);
      case 18 :
        return onSlot18Changed((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Each onSlotNChanged sets bit 1 << N, but only when fieldId is 0, meaning the observable as a
   * whole changed; any other fieldId returns false. For example, slot 12 (isMini) sets 0x1000.
   */
  private boolean onSlot0Changed(ObservableBoolean slot0, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot1Changed(ObservableField<String> slot1, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot2Changed(ObservableBoolean slot2, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot3Changed(ObservableBoolean slot3, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot4Changed(ObservableInt slot4, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot5Changed(ObservableField<String> slot5, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot6Changed(ObservableBoolean slot6, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot7Changed(ObservableInt slot7, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot8Changed(ObservableBoolean slot8, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot9Changed(ObservableBoolean slot9, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x200L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot10Changed(ObservableField<tv.privara.aca.commonui.widget.DownloadViewControlButton.State> slot10, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x400L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot11Changed(ObservableInt slot11, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x800L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot12Changed(ObservableBoolean slot12, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1000L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot13Changed(ObservableBoolean slot13, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2000L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot14Changed(ObservableInt slot14, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4000L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot15Changed(ObservableBoolean slot15, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x8000L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot16Changed(ObservableBoolean slot16, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x10000L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSlot17Changed(ObservableBoolean slot17, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x20000L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Slot 18 (isWaitingForAds) sets 0x40000. That bit appears in the masks for the left button,
   * favorite, mute and right image, because all four visibilities combine it with other state.
   */
  private boolean onSlot18Changed(ObservableBoolean slot18, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x40000L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock. A change that arrives during this pass then
    // sets a fresh bit and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // bits 0x1-0x40000 mark the observable fields, 0x80000 the view model and 0x100000 a full rebind;
    // the higher bits select the conditional reads below
    PlayerViewModel viewModel = mViewModel;
    boolean loading = false;
    String title = null;
    boolean leftButtonUnavailable = false;
    int duration = 0;
    String noticeText = null;
    int secondaryProgress = 0;
    boolean noticeShown = false;
    boolean noticeHidden = false;
    boolean favoriteEnabled = false;
    int favoriteTint = 0;
    DownloadViewControlButton.State downloadState = null;
    boolean favoriteButtonHidden = false;
    int position = 0;
    ObservableBoolean smallScreenObservable = null;
    boolean smallScreen = false;
    boolean fullScreen = false;
    boolean controlsVisible = false;
    int progress = 0;
    boolean watchlistChecked = false;
    boolean rightButtonUnavailable = false;

    // 0x1fffff covers all 21 low bits, meaning any slot, the view-model bit or the full-rebind
    // bit. The high branch bits are added only inside this pass.
    if ((dirtyFlags & 0x1fffffL) != 0) {
      // If only isLoading changed, the flags are 0x1, so only this mask (0x180001) matches and
      // only loading is reread. Other locals keep their defaults, but their views are left alone
      // because the apply steps below use the same masks.
      if ((dirtyFlags & 0x180001L) != 0) {
        ObservableBoolean loadingObservable = viewModel != null ? viewModel.isLoading : null;
        // Points slot 0 at the current model's observable, dropping any observable from a previous
        // view model. A null view model leaves the slot empty.
        updateRegistration(0, loadingObservable);
        loading = loadingObservable != null && loadingObservable.get();
      }
      if ((dirtyFlags & 0x180002L) != 0) {
        ObservableField<String> titleObservable = viewModel != null ? viewModel.titleText : null;
        updateRegistration(1, titleObservable);
        title = titleObservable != null ? titleObservable.get() : null;
      }
      if ((dirtyFlags & 0x1c0008L) != 0) {
        ObservableBoolean leftButtonAvailableObservable = viewModel != null ? viewModel.isFullscreenButtonVisible : null;
        updateRegistration(3, leftButtonAvailableObservable);
        // A null observable counts as unavailable, so the button is treated as gone.
        leftButtonUnavailable = leftButtonAvailableObservable == null || !leftButtonAvailableObservable.get();
        // Records the branch as a high bit. 0x8000000 (available) is one of the two bits that
        // trigger the isWaitingForAds read further down; when the button is unavailable the OR in
        // leftButtonGone is already true, so no read is needed.
        dirtyFlags |= leftButtonUnavailable ? 0x10000000L : 0x8000000L;
      }
      if ((dirtyFlags & 0x180010L) != 0) {
        ObservableInt durationObservable = viewModel != null ? viewModel.durationSeconds : null;
        updateRegistration(4, durationObservable);
        duration = durationObservable != null ? durationObservable.get() : 0;
      }
      if ((dirtyFlags & 0x180020L) != 0) {
        ObservableField<String> noticeTextObservable = viewModel != null ? viewModel.waitMessage : null;
        updateRegistration(5, noticeTextObservable);
        noticeText = noticeTextObservable != null ? noticeTextObservable.get() : null;
      }
      if ((dirtyFlags & 0x180080L) != 0) {
        ObservableInt secondaryProgressObservable = viewModel != null ? viewModel.bufferedSeconds : null;
        updateRegistration(7, secondaryProgressObservable);
        secondaryProgress = secondaryProgressObservable != null ? secondaryProgressObservable.get() : 0;
      }
      // The mask 0x181140 covers slots 6, 8 and 12 (isPaused, isSecondaryVisible, isMini), because
      // play/pause visibility depends on all three. A change in any of them rereads this value.
      if ((dirtyFlags & 0x181140L) != 0) {
        ObservableBoolean noticeShownObservable = viewModel != null ? viewModel.isSecondaryVisible : null;
        updateRegistration(8, noticeShownObservable);
        noticeShown = noticeShownObservable != null && noticeShownObservable.get();
        dirtyFlags |= noticeShown ? 0x4000000000L : 0x2000000000L;
        // noticeHidden is computed only when slot 8, the view model or a full rebind is dirty.
        // Otherwise it stays false and the views that use it are not touched.
        noticeHidden = (dirtyFlags & 0x180100L) != 0 && !noticeShown;
      }
      if ((dirtyFlags & 0x180200L) != 0) {
        ObservableBoolean favoriteSelectedObservable = viewModel != null ? viewModel.favoriteSelected : null;
        updateRegistration(9, favoriteSelectedObservable);
        // When selected, the button is tinted active_color and disabled; when not selected, it is
        // tinted white and enabled. A null observable counts as not selected.
        boolean favoriteSelected = favoriteSelectedObservable != null && favoriteSelectedObservable.get();
        dirtyFlags |= favoriteSelected ? 0x1000000000000L : 0x800000000000L;
        favoriteEnabled = !favoriteSelected;
        favoriteTint = favoriteSelected ? getColorFromResource(favoriteButton, R.color.active_color) : getColorFromResource(favoriteButton, android.R.color.white);
      }
      if ((dirtyFlags & 0x180400L) != 0) {
        ObservableField<DownloadViewControlButton.State> downloadStateObservable = viewModel != null ? viewModel.downloadState : null;
        updateRegistration(10, downloadStateObservable);
        downloadState = downloadStateObservable != null ? downloadStateObservable.get() : null;
      }
      if ((dirtyFlags & 0x1c1000L) != 0) {
        // favoriteButtonHidden is a plain field with no registration, so it is reread only when
        // slot 12, slot 18, the view model or a full rebind is dirty.
        favoriteButtonHidden = viewModel != null ? viewModel.favoriteButtonHidden : false;
        // 0x200000 (not hidden) triggers the second isMini read below, since favorite visibility
        // then depends on isMini.
        dirtyFlags |= favoriteButtonHidden ? 0x400000L : 0x200000L;
      }
      if ((dirtyFlags & 0x180800L) != 0) {
        ObservableInt positionObservable = viewModel != null ? viewModel.positionSeconds : null;
        updateRegistration(11, positionObservable);
        position = positionObservable != null ? positionObservable.get() : 0;
      }
      // The mask 0x1d1004 covers slots 2, 12, 16 and 18, because the download and right-image
      // visibilities combine isMini with isInteractive, isSeekable and isWaitingForAds.
      if ((dirtyFlags & 0x1d1004L) != 0) {
        smallScreenObservable = viewModel != null ? viewModel.isMini : null;
        updateRegistration(12, smallScreenObservable);
        smallScreen = smallScreenObservable != null && smallScreenObservable.get();
        // Each nested mask records the isMini branch only for the outputs that are dirty. The high
        // bits decide whether isSeekable, isInteractive and isWaitingForAds must be read, and are
        // skipped when isMini alone settles an OR.
        if ((dirtyFlags & 0x191004L) != 0) {
          dirtyFlags |= smallScreen ? 0x1000000L : 0x800000L;
        }
        if ((dirtyFlags & 0x1c1000L) != 0) {
          dirtyFlags |= smallScreen ? 0x10000000000L : 0x8000000000L;
        }
        if ((dirtyFlags & 0x1d1000L) != 0) {
          dirtyFlags |= smallScreen ? 0x400000000000L : 0x200000000000L;
        }
        // fullScreen is true only when isMini is false or null, and only when slot 12, the view
        // model or a full rebind is dirty.
        fullScreen = (dirtyFlags & 0x181000L) != 0 && !smallScreen;
      }
      if ((dirtyFlags & 0x182000L) != 0) {
        ObservableBoolean controlsVisibleObservable = viewModel != null ? viewModel.isCastVisible : null;
        updateRegistration(13, controlsVisibleObservable);
        controlsVisible = controlsVisibleObservable != null && controlsVisibleObservable.get();
      }
      if ((dirtyFlags & 0x184000L) != 0) {
        ObservableInt progressObservable = viewModel != null ? viewModel.volume : null;
        updateRegistration(14, progressObservable);
        progress = progressObservable != null ? progressObservable.get() : 0;
      }
      if ((dirtyFlags & 0x188000L) != 0) {
        ObservableBoolean watchlistCheckedObservable = viewModel != null ? viewModel.isLocked : null;
        updateRegistration(15, watchlistCheckedObservable);
        watchlistChecked = watchlistCheckedObservable != null && watchlistCheckedObservable.get();
      }
      // The mask 0x1e0000 covers slots 17 and 18 along with the view-model and full-rebind bits.
      if ((dirtyFlags & 0x1e0000L) != 0) {
        ObservableBoolean rightButtonAvailableObservable = viewModel != null ? viewModel.isMuted : null;
        updateRegistration(17, rightButtonAvailableObservable);
        rightButtonUnavailable = rightButtonAvailableObservable == null || !rightButtonAvailableObservable.get();
        // 0x20000000000 (isMuted true) is the second trigger for the isWaitingForAds read that
        // follows.
        dirtyFlags |= rightButtonUnavailable ? 0x40000000000L : 0x20000000000L;
      }
    }
    // This covers passes where the first-stage isMini read was skipped. If only isSecondaryVisible
    // changed to false (flags 0x100), mask 0x1d1004 did not match, 0x2000000000 was set, and
    // isMini is read here so noticeShownOrSmall is still correct.
    if ((dirtyFlags & 0x2000200000L) != 0) {
      if (viewModel != null) {
        smallScreenObservable = viewModel.isMini;
      }
      updateRegistration(12, smallScreenObservable);
      if (smallScreenObservable != null) {
        smallScreen = smallScreenObservable.get();
      }
      if ((dirtyFlags & 0x191004L) != 0) {
        dirtyFlags |= smallScreen ? 0x1000000L : 0x800000L;
      }
      if ((dirtyFlags & 0x1c1000L) != 0) {
        dirtyFlags |= smallScreen ? 0x10000000000L : 0x8000000000L;
      }
      if ((dirtyFlags & 0x1d1000L) != 0) {
        dirtyFlags |= smallScreen ? 0x400000000000L : 0x200000000000L;
      }
    }
    ObservableBoolean buttonsHiddenObservable = null;
    boolean buttonsHidden = false;
    // isWaitingForAds is read only when one of the two ORs it feeds is still open. If
    // isFullscreenButtonVisible is false and isMuted is false, both gone flags are already true
    // and the read is skipped.
    if ((dirtyFlags & 0x20008000000L) != 0) {
      buttonsHiddenObservable = viewModel != null ? viewModel.isWaitingForAds : null;
      updateRegistration(18, buttonsHiddenObservable);
      buttonsHidden = buttonsHiddenObservable != null && buttonsHiddenObservable.get();
    }
    boolean favoriteHiddenOrSmall = false;
    if ((dirtyFlags & 0x1c1000L) != 0) {
      // True when the plain favoriteButtonHidden field is set or the player is mini. 0x200000000
      // (false) later triggers another isWaitingForAds read.
      favoriteHiddenOrSmall = favoriteButtonHidden || smallScreen;
      dirtyFlags |= favoriteHiddenOrSmall ? 0x400000000L : 0x200000000L;
    }
    // Left button is marked gone when isFullscreenButtonVisible is false or null, or when
    // isWaitingForAds is true.
    boolean leftButtonGone = (dirtyFlags & 0x1c0008L) != 0 && (leftButtonUnavailable || buttonsHidden);
    boolean noticeShownOrSmall = false;
    if ((dirtyFlags & 0x181140L) != 0) {
      // 0x2000000000000 (neither notice nor mini) is the only case where isPaused is needed for
      // play/pause visibility.
      noticeShownOrSmall = noticeShown || smallScreen;
      dirtyFlags |= noticeShownOrSmall ? 0x4000000000000L : 0x2000000000000L;
    }
    // The value passed for frameLayoutRight is true when isMuted is false or null, or when
    // isWaitingForAds is true.
    boolean rightButtonGone = (dirtyFlags & 0x1e0000L) != 0 && (rightButtonUnavailable || buttonsHidden);
    boolean playPauseUnavailable = false;
    // isPaused is read only when noticeShownOrSmall is false, because otherwise play/pause is GONE
    // regardless. A null observable counts as unavailable.
    if ((dirtyFlags & 0x2000000000000L) != 0) {
      ObservableBoolean playPauseAvailableObservable = viewModel != null ? viewModel.isPaused : null;
      updateRegistration(6, playPauseAvailableObservable);
      playPauseUnavailable = playPauseAvailableObservable == null || !playPauseAvailableObservable.get();
    }
    boolean rightImageAvailable = false;
    boolean rightImageUnavailable = false;
    // isSeekable is read only when isMini is false, recorded either as 0x800000 for the download
    // output or 0x200000000000 for the right-image output.
    if ((dirtyFlags & 0x200000800000L) != 0) {
      ObservableBoolean rightImageAvailableObservable = viewModel != null ? viewModel.isSeekable : null;
      updateRegistration(16, rightImageAvailableObservable);
      rightImageAvailable = rightImageAvailableObservable != null && rightImageAvailableObservable.get();
      // rightImageUnavailable is set only when the right-image branch bit is present, so the
      // download-only case leaves it false.
      rightImageUnavailable = (dirtyFlags & 0x200000000000L) != 0 && !rightImageAvailable;
    }
    // 0x8000000000 (not mini, mute output dirty) or 0x200000000 (favoriteHiddenOrSmall false)
    // means favorite or mute visibility now hinges on isWaitingForAds, so it is read here if not
    // already read.
    if ((dirtyFlags & 0x8200000000L) != 0) {
      if (viewModel != null) {
        buttonsHiddenObservable = viewModel.isWaitingForAds;
      }
      updateRegistration(18, buttonsHiddenObservable);
      if (buttonsHiddenObservable != null) {
        buttonsHidden = buttonsHiddenObservable.get();
      }
    }
    boolean smallOrRightImage = false;
    if ((dirtyFlags & 0x191004L) != 0) {
      // When mini or seekable, download is gone without consulting isInteractive. 0x80000000000
      // (false) triggers that read below.
      smallOrRightImage = smallScreen || rightImageAvailable;
      dirtyFlags |= smallOrRightImage ? 0x100000000000L : 0x80000000000L;
    }
    int favoriteVisibility = 0;
    int muteVisibility = 0;
    // With isMini true, both favorite and mute are GONE. With isMini false, favoriteButtonHidden
    // false and isWaitingForAds true, both are also GONE. With all three false, both are VISIBLE.
    if ((dirtyFlags & 0x1c1000L) != 0) {
      boolean favoriteGone = favoriteHiddenOrSmall || buttonsHidden;
      boolean muteGone = smallScreen || buttonsHidden;
      dirtyFlags |= favoriteGone ? 0x40000000L : 0x20000000L;
      dirtyFlags |= muteGone ? 0x1000000000L : 0x800000000L;
      favoriteVisibility = favoriteGone ? View.GONE : View.VISIBLE;
      muteVisibility = muteGone ? View.GONE : View.VISIBLE;
    }
    boolean rightImageSuppressed = false;
    if ((dirtyFlags & 0x1d1000L) != 0) {
      // 0x80000000 (not suppressed) means right-image visibility depends on isWaitingForAds, which
      // triggers one more read of it below.
      rightImageSuppressed = smallScreen || rightImageUnavailable;
      dirtyFlags |= rightImageSuppressed ? 0x100000000L : 0x80000000L;
    }
    int playPauseVisibility = 0;
    if ((dirtyFlags & 0x181140L) != 0) {
      // Play/pause is GONE when the notice is shown, the player is mini, or isPaused is false or
      // null. Otherwise it is VISIBLE.
      boolean playPauseGone = noticeShownOrSmall || playPauseUnavailable;
      dirtyFlags |= playPauseGone ? 0x4000000L : 0x2000000L;
      playPauseVisibility = playPauseGone ? View.GONE : View.VISIBLE;
    }
    boolean downloadUnavailable = false;
    if ((dirtyFlags & 0x80000000000L) != 0) {
      // isInteractive is read only when the player is neither mini nor seekable. A null observable
      // counts as unavailable.
      ObservableBoolean downloadAvailableObservable = viewModel != null ? viewModel.isInteractive : null;
      updateRegistration(2, downloadAvailableObservable);
      downloadUnavailable = downloadAvailableObservable == null || !downloadAvailableObservable.get();
    }
    if ((dirtyFlags & 0x80000000L) != 0) {
      if (viewModel != null) {
        buttonsHiddenObservable = viewModel.isWaitingForAds;
      }
      updateRegistration(18, buttonsHiddenObservable);
      if (buttonsHiddenObservable != null) {
        buttonsHidden = buttonsHiddenObservable.get();
      }
    }
    // These stay false unless their masks match, which is consistent with the apply steps skipping
    // those views.
    boolean rightImageGone = (dirtyFlags & 0x1d1000L) != 0 && (rightImageSuppressed || buttonsHidden);
    boolean downloadGone = (dirtyFlags & 0x191004L) != 0 && (smallOrRightImage || downloadUnavailable);

    // The apply phase writes each view only when its mask matches, so a pass for one slot leaves
    // unrelated views unchanged.
    if ((dirtyFlags & 0x180400L) != 0) {
      ImageBindings.setDownloadState(downloadButton, downloadState);
    }
    // The download handler receives the view model itself, so it is replaced only when the view
    // model changes or on a full rebind.
    if ((dirtyFlags & 0x180000L) != 0) {
      ImageBindings.setDownloadStateHandler(downloadButton, viewModel);
    }
    if ((dirtyFlags & 0x191004L) != 0) {
      ImageBindings.setVisibleOrGone(downloadButton, downloadGone);
    }
    // Listeners are attached only on a full rebind. They read mViewModel when an event fires, so
    // swapping the view model needs no reattach.
    if ((dirtyFlags & 0x100000L) != 0) {
      imageButtonLeft.setOnClickListener(callback6);
      imageButtonRight.setOnClickListener(callback5);
      shareButton.setOnClickListener(callback10);
      // Only the stop-tracking and progress-changed hooks are set; the start-tracking hook and the
      // attribute-changed listener are passed null.
      SeekBarBindingAdapter.setOnSeekBarChangeListener(progressSeekBar, null, callback3, callback2, null);
      muteButton.setOnClickListener(callback8);
      favoriteButton.setOnClickListener(callback9);
      frameLayoutRight.setOnClickListener(callback7);
      watchlistButton.setOnClickListener(callback1);
      playPauseButton.setOnClickListener(callback4);
    }
    if ((dirtyFlags & 0x1c1000L) != 0) {
      favoriteButton.setVisibility(favoriteVisibility);
      muteButton.setVisibility(muteVisibility);
    }
    if ((dirtyFlags & 0x180200L) != 0) {
      // Tint and enabled state move together, so a selected favorite is both highlighted and not
      // clickable.
      ImageBindings.setTint(favoriteButton, favoriteTint);
      favoriteButton.setEnabled(favoriteEnabled);
    }
    if ((dirtyFlags & 0x1c0008L) != 0) {
      ImageBindings.setVisibleOrGone(imageButtonLeft, leftButtonGone);
    }
    if ((dirtyFlags & 0x1e0000L) != 0) {
      ImageBindings.setVisibleOrGone(frameLayoutRight, rightButtonGone);
    }
    if ((dirtyFlags & 0x180020L) != 0) {
      // titleText shows waitMessage, not the titleText observable, which goes to titleView further
      // down.
      TextViewBindingAdapter.setText(titleText, noticeText);
    }
    if ((dirtyFlags & 0x180100L) != 0) {
      // isSecondaryVisible drives watchlistButton directly, while its negation drives titleText
      // and the seek bar's enabled state.
      ImageBindings.setVisibleOrGone(titleText, noticeHidden);
      ImageBindings.setVisibleOrGone(watchlistButton, noticeShown);
      progressSeekBar.setEnabled(noticeHidden);
    }
    if ((dirtyFlags & 0x1d1000L) != 0) {
      ImageBindings.setVisibleOrGone(imageButtonRight, rightImageGone);
    }
    if ((dirtyFlags & 0x181000L) != 0) {
      // The mini flag both enables the share button and switches the controls layout's full-screen
      // mode, so these two always agree.
      shareButton.setEnabled(fullScreen);
      controls.setIsFullScreen(fullScreen);
    }
    if ((dirtyFlags & 0x188000L) != 0) {
      watchlistButton.setChecked(watchlistChecked);
    }
    if ((dirtyFlags & 0x182000L) != 0) {
      controls.setVisibility(ImageBindings.toVisibility(controlsVisible));
    }
    if ((dirtyFlags & 0x180002L) != 0) {
      TextViewBindingAdapter.setText(titleView, title);
    }
    if ((dirtyFlags & 0x180010L) != 0) {
      // durationSeconds is both shown as a time and set as the seek bar's maximum, so seek
      // positions from onStopTrackingTouch fall in the range 0 to durationSeconds.
      ImageBindings.setTime((TextView) subtitleView, (long) duration);
      progressSeekBar.setMax(duration);
    }
    if ((dirtyFlags & 0x180800L) != 0) {
      ImageBindings.setTime((TextView) timeView, (long) position);
    }
    if ((dirtyFlags & 0x184000L) != 0) {
      // The seek bar's progress comes from volume, while its secondary progress comes from
      // bufferedSeconds.
      SeekBarBindingAdapter.setProgress(progressSeekBar, progress);
    }
    if ((dirtyFlags & 0x180080L) != 0) {
      progressSeekBar.setSecondaryProgress(secondaryProgress);
    }
    if ((dirtyFlags & 0x180001L) != 0) {
      // loading drives the loading indicator's visibility through toVisibility. A null isLoading
      // counts as false.
      loadingProgress.setVisibility(ImageBindings.toVisibility(loading));
    }
    if ((dirtyFlags & 0x181140L) != 0) {
      playPauseButton.setVisibility(playPauseVisibility);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    switch(sourceId) {
        case 5: {
            // localize variables for thread safety
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onCloseClicked();
            }
            break;
        }
        case 9: {
            // localize variables for thread safety
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onFavoriteClick();
            }
            break;
        }
        case 4: {
            // localize variables for thread safety
            // viewModel.getPresenter() != null
            boolean viewModelPresenterJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tv.privara.aca.app.mobile.ui.player.PlayerPresenter viewModelPresenter = null;
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // Play/pause only ever calls pause, and only when a presenter is present.
                viewModelPresenter = viewModel.getPresenter();

                viewModelPresenterJavaLangObjectNull = (viewModelPresenter) != (null);
                if (viewModelPresenterJavaLangObjectNull) {
                    viewModelPresenter.pause();
                }
            }
            break;
        }
        case 10: {
            // localize variables for thread safety
            // viewModel.getPresenter() != null
            boolean viewModelPresenterJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tv.privara.aca.app.mobile.ui.player.PlayerPresenter viewModelPresenter = null;
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelPresenter = viewModel.getPresenter();

                // Share runs on the view model but needs a non-null presenter as well, and passes
                // the clicked view along.
                viewModelPresenterJavaLangObjectNull = (viewModelPresenter) != (null);
                if (viewModelPresenterJavaLangObjectNull) {
                    viewModel.onShareClick(callbackArg_0);
                }
            }
            break;
        }
        case 1: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tv.privara.aca.app.mobile.ui.player.PlayerPresenter viewModelPresenter = null;
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;
            // viewModel.getPresenter() != null
            boolean viewModelPresenterJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelPresenter = viewModel.getPresenter();

                // The lock toggle runs on the view model but also needs a non-null presenter;
                // otherwise the click does nothing.
                viewModelPresenterJavaLangObjectNull = (viewModelPresenter) != (null);
                if (viewModelPresenterJavaLangObjectNull) {
                    viewModel.toggleLock();
                }
            }
            break;
        }
        case 8: {
            // localize variables for thread safety
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;
            // viewModel.getPresenter() != null
            boolean viewModelPresenterJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tv.privara.aca.app.mobile.ui.player.PlayerPresenter viewModelPresenter = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelPresenter = viewModel.getPresenter();

                viewModelPresenterJavaLangObjectNull = (viewModelPresenter) != (null);
                if (viewModelPresenterJavaLangObjectNull) {
                    viewModelPresenter.onMuteClick();
                }
            }
            break;
        }
        case 6: {
            // localize variables for thread safety
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onRetry();
            }
            break;
        }
        case 7: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.onFullscreenClicked();
            }
            break;
        }
    }
  }
  /**
   * On release, seeks the presenter to the seek bar's current progress. It does nothing when the
   * view model, the presenter or the seek bar is null.
   */
  @Override
  public final void onStopTrackingTouch(int sourceId, android.widget.SeekBar seekBar) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;
    tv.privara.aca.app.mobile.ui.player.PlayerPresenter viewModelPresenter = null;
    // viewModel.getPresenter() != null
    boolean viewModelPresenterJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        viewModelPresenter = viewModel.getPresenter();

        viewModelPresenterJavaLangObjectNull = (viewModelPresenter) != (null);
        if (viewModelPresenterJavaLangObjectNull) {
            if((seekBar) != (null)) {
                viewModelPresenter.seekTo(seekBar.getProgress());
            }
        }
    }
  }
  /**
   * Forwards every progress change with the SeekBar's from-user flag as someBool. Progress set in
   * executeBindings from volume also reaches here, and someBool tells those apart from user drags.
   */
  @Override
  public final void onProgressChanged(int sourceId, android.widget.SeekBar seekBar, int progress,boolean someBool) {
    // localize variables for thread safety
    // viewModel.getPresenter() != null
    boolean viewModelPresenterJavaLangObjectNull = false;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    tv.privara.aca.app.mobile.ui.player.PlayerPresenter viewModelPresenter = null;
    tv.privara.aca.app.mobile.ui.player.PlayerViewModel viewModel = mViewModel;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        viewModelPresenter = viewModel.getPresenter();

        viewModelPresenterJavaLangObjectNull = (viewModelPresenter) != (null);
        if (viewModelPresenterJavaLangObjectNull) {
            viewModelPresenter.updateProgress(progress, someBool);
        }
    }
  }
  @Override
  public void setViewModel(tv.privara.aca.app.mobile.ui.player.PlayerViewModel ViewModel) {
    // The field is written before the lock is taken, and the lock guards only the flag update.
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x80000 is in every first-stage mask, so the next pass rereads and re-registers every
        // observable from the new model; listeners are not reattached.
        mDirtyFlags |= 0x80000L;
    }
    // 67 is the id that setVariable maps to this setter. Observers of this binding are notified
    // before the rebind is scheduled.
    notifyPropertyChanged(67);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (67 == variableId) {
        setViewModel((tv.privara.aca.app.mobile.ui.player.PlayerViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

}
