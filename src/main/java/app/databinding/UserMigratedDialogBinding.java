/*
 * Abstract binding base for the user_migrated_dialog layout. It exposes the dialog's positive and
 * negative buttons, message text and toolbar, and keeps a MigratedUserDialog in mViewModel that
 * subclasses set through setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.auth.MigratedUserDialog;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class UserMigratedDialogBinding extends ViewDataBinding {
  protected MigratedUserDialog mViewModel;

  public final Button positiveButton;

  public final Button negativeButton;

  public final CustomCompatTextView messageText;

  public final CustomToolbar toolbar;

  protected UserMigratedDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button positiveButton, Button negativeButton, CustomCompatTextView messageText,
      CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.messageText = messageText;
    this.toolbar = toolbar;
  }

  public static UserMigratedDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserMigratedDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates user_migrated_dialog into root, attaching it only when attachToRoot
    // is true, and the cast expects that layout's binding to be this type.
    return (UserMigratedDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_migrated_dialog, root, attachToRoot, component);
  }

  public abstract void setViewModel(MigratedUserDialog viewModel);
}
