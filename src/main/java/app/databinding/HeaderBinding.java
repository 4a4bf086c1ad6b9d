/*
 * Abstract binding for a header layout with two text views, an image, a back button and three
 * included layouts. Applying the EpisodeDetailsViewImpl model is left to a subclass through
 * setModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsViewImpl;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class HeaderBinding extends ViewDataBinding {
  @NonNull
  public final CustomCompatTextView headerTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FavoriteBinding searchBar;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final PlayerControlsBinding footer;

  @NonNull
  public final CustomCompatTextView subtitle;

  @NonNull
  public final BalanceHeaderBinding emptyState;

  protected EpisodeDetailsViewImpl model;

  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomCompatTextView headerTitle, ImageView icon, FavoriteBinding searchBar,
      AppCompatImageButton backButton, PlayerControlsBinding footer, CustomCompatTextView subtitle,
      BalanceHeaderBinding emptyState) {
    // _localFieldCount is passed on unchanged and sets how many observable slots the subclass may
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.icon = icon;
    this.searchBar = searchBar;
    // Each included binding is registered as contained by this one, so it rebinds together with
    // this binding rather than on its own.
    setContainedBinding(this.searchBar);
    this.backButton = backButton;
    this.footer = footer;
    setContainedBinding(this.footer);
    this.subtitle = subtitle;
    this.emptyState = emptyState;
    setContainedBinding(this.emptyState);
  }

  public abstract void setModel(@Nullable EpisodeDetailsViewImpl model);
}
