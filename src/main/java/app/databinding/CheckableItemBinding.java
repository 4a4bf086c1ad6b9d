/*
 * Abstract binding base for a checkable row: it holds the bound channel item and exposes an image
 * view and two checkable icon views, which subclasses pass in already resolved, along with the
 * root view and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.settings.channels.ChannelItemViewModel;
import tv.privara.aca.commonui.widget.CheckableImageView;

public abstract class CheckableItemBinding extends ViewDataBinding {
  protected ChannelItemViewModel mItem;

  public final AppCompatImageView imageView;

  public final CheckableImageView firstCheck;

  public final CheckableImageView secondCheck;

  protected CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView, CheckableImageView firstCheck, CheckableImageView secondCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.firstCheck = firstCheck;
    this.secondCheck = secondCheck;
  }
}
