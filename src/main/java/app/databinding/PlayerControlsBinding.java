/*
 * Holds typed references to the player controls layout: the player container, the play/pause,
 * mute, favorite, share, watchlist and download buttons, the title, subtitle and time texts, the
 * seek bar, the loading indicator, the divider and the layouts that group them. It also keeps the
 * PlayerViewModel that a concrete subclass binds through setViewModel. Code using it reaches each
 * control directly through these fields, while the subclass updates the views from the model.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.player.PlayerViewModel;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.commonui.widget.PlayerControlsLayout;

public abstract class PlayerControlsBinding extends ViewDataBinding {
  @NonNull
  public final DownloadViewControlButton downloadButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CheckableImageView favoriteButton;

  @NonNull
  public final CheckableImageView shareButton;

  @NonNull
  public final CheckableImageView watchlistButton;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final PlayerControlsLayout controls;

  @NonNull
  public final CustomCompatTextView titleView;

  @NonNull
  public final CustomCompatTextView subtitleView;

  @NonNull
  public final CustomCompatTextView timeView;

  @NonNull
  public final AppCompatSeekBar progressSeekBar;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final CheckableImageView muteButton;

  @NonNull
  public final AppCompatImageButton playPauseButton;

  /**
   * The PlayerViewModel currently bound, which may be null; the subclass sets it in setViewModel.
   */
  protected PlayerViewModel mViewModel;

  /**
   * Stores the sixteen view references unchanged and passes the root, the binding component and
   * the observed-field count on to ViewDataBinding.
   */
  protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DownloadViewControlButton downloadButton, LinearLayout buttonLayout,
      CheckableImageView favoriteButton, CheckableImageView shareButton,
      CheckableImageView watchlistButton, FrameLayout playerContainer,
      PlayerControlsLayout controls, CustomCompatTextView titleView,
      CustomCompatTextView subtitleView, CustomCompatTextView timeView,
      AppCompatSeekBar progressSeekBar, ProgressBar loadingProgress, View divider,
      LinearLayout infoLayout, CheckableImageView muteButton,
      AppCompatImageButton playPauseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadButton = downloadButton;
    this.buttonLayout = buttonLayout;
    this.favoriteButton = favoriteButton;
    this.shareButton = shareButton;
    this.watchlistButton = watchlistButton;
    this.playerContainer = playerContainer;
    this.controls = controls;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.progressSeekBar = progressSeekBar;
    this.loadingProgress = loadingProgress;
    this.divider = divider;
    this.infoLayout = infoLayout;
    this.muteButton = muteButton;
    this.playPauseButton = playPauseButton;
  }

  /**
   * A subclass implements this; it decides how the model is observed and which of these views it
   * updates.
   */
  public abstract void setViewModel(@Nullable PlayerViewModel viewModel);
}
