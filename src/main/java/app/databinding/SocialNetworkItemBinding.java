/*
 * Provides the base for a single-icon row keyed by a SocialNetworkType, with factory methods that
 * inflate the social_network_item layout and return its binding. The three-argument inflate
 * delegates to the deprecated four-argument one using DataBindingUtil's default component.
 * inflateInternal then inflates the layout and creates the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.domain.social.SocialNetworkManager;

public abstract class SocialNetworkItemBinding extends ViewDataBinding {
  @NonNull
  public static SocialNetworkItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: with true the inflated view is added to root at
    // once, and with false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SocialNetworkItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.social_network_item, root, attachToRoot, component);
  }

  @Nullable
  protected SocialNetworkManager.SocialNetworkType networkType;

  protected SocialNetworkItemBinding(@Nullable final Object bindingComponent, @NonNull final View root,
                                     final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setNetworkType(@Nullable SocialNetworkManager.SocialNetworkType networkType);
}
