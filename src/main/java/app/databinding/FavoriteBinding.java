/*
 * Abstract base for a data-binding layout with a single PlayerViewModel variable, kept in
 * favoriteButton and assigned by concrete subclasses through setFavoriteButton.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.playerscreen.PlayerViewModel;

public abstract class FavoriteBinding extends ViewDataBinding {
  protected PlayerViewModel favoriteButton;

  protected FavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFavoriteButton(PlayerViewModel value);
}
