/*
 * Abstract binding base for a VOD list item layout with no exposed views. It holds a
 * MediaItemViewModel item and offers inflate helpers that create the binding from the item layout,
 * using either the default component or a given one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.mediaitem.MediaItemViewModel;

public abstract class VodItemBinding extends ViewDataBinding {
  protected MediaItemViewModel mItem;

  /**
   * No view fields are declared here, so subclasses keep any views they need themselves.
   */
  protected VodItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static VodItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VodItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (VodItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.vod_item, root, attachToRoot, component);
  }

  public abstract void setItem(MediaItemViewModel Item);
}
