/*
 * Shows the icon of a SocialNetworkType by passing the type's iconResId to
 * ImageBindings.setImageResourceId. It observes nothing, because it passes 0 local fields to the
 * base class. The icon therefore changes only when setNetworkType or invalidateAll marks the
 * binding dirty and a rebind runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ImageBindings;
import tv.privara.aca.domain.social.SocialNetworkManager;

public class SocialNetworkItemBindingImpl extends SocialNetworkItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final AppCompatImageView icon;

  /**
   * Bit 1 marks a new network type and bit 2 a full refresh. The constructor's invalidateAll
   * replaces the -1 start with 2.
   */
  private long dirtyFlags = -1;

  public SocialNetworkItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private SocialNetworkItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0);
    this.icon = (AppCompatImageView) bindings[0];
    this.icon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    final int imageResId;
    final SocialNetworkManager.SocialNetworkType type = networkType;
    long dirtyFlag = dirtyFlags & 3L;
    if (dirtyFlag != 0L) {
      // A null type yields 0, so clearing the type still calls setImageResourceId, with 0.
      imageResId = type != null ? type.iconResId : 0;
    } else {
      imageResId = 0;
    }

    if (dirtyFlag != 0L) {
      ImageBindings.setImageResourceId(icon, imageResId);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object data) {
    boolean variableSet = true;
    // Accepts only variable id 30, the same id the card binding uses for its item; any other id
    // returns false.
    if (30 == variableId) {
      setNetworkType((SocialNetworkManager.SocialNetworkType) data);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNetworkType(@Nullable final SocialNetworkManager.SocialNetworkType _networkType) {
    this.networkType = _networkType;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // Always false, because no observable was ever registered, so no field change can arrive.
    return false;
  }
}
