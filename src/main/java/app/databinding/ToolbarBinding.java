/*
 * Abstract base for a layout with a title text view and a custom toolbar, both fixed at
 * construction. It also holds a protected NotificationSettingsViewModel field that subclasses set
 * and read while binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final CustomCompatTextView titleView;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * Subclass setters write this field, and their binding passes read it.
   */
  protected NotificationSettingsViewModel mViewModel;

  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomCompatTextView titleView, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.toolbar = toolbar;
  }
}
