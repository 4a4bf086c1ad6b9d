/*
 * Abstract binding base that only holds a protected TitleViewModel field for subclasses; it
 * declares no views and no setter for that field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.player.title.PlayerTitleFragment.TitleViewModel;

public abstract class PlayerStateBinding extends ViewDataBinding {
  protected TitleViewModel mPlayerState;

  protected PlayerStateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
