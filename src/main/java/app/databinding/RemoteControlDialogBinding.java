/*
 * Abstract binding base for the remote-control launch dialog layout. It exposes the OK, cancel and
 * check box views, holds the click-handlers item behind a getter and an abstract setter, and
 * offers inflate helpers that build the binding from the dialog's layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.followme.LaunchRemoteControlDialog.ClickHandlers;

public abstract class RemoteControlDialogBinding extends ViewDataBinding {
  public final Button okButton;

  public final CheckBox checkBox;

  public final Button cancelButton;

  protected ClickHandlers item;

  protected RemoteControlDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button okButton, CheckBox checkBox, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.okButton = okButton;
    this.checkBox = checkBox;
    this.cancelButton = cancelButton;
  }

  public abstract void setItem(ClickHandlers item);

  public ClickHandlers getItem() {
    return item;
  }

  public static RemoteControlDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteControlDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the dialog layout and returns its binding, cast to this type;
    // attachToRoot decides whether the inflated view is added to root.
    return (RemoteControlDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.launch_remote_control_dialog, root, attachToRoot, component);
  }
}
