/*
 * Base for view bindings that show one PlayerTitleFragment.TitleViewModel, kept in the protected
 * player field that subclasses assign and read on each binding pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.player.title.PlayerTitleFragment;

public abstract class AbstractPlayerBinding extends ViewDataBinding {
  protected PlayerTitleFragment.TitleViewModel player;

  protected AbstractPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
