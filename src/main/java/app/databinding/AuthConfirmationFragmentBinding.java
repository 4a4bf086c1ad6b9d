/*
 * Holds typed references to the views of the phone confirmation layout: the toolbar, the layout
 * container, the masked number input, the confirm button and the progress bar. It also holds the
 * ViewState they display. Callers create it through inflate, which inflates
 * R.layout.auth_confirmation_fragment through ViewDataBinding.inflateInternal. A concrete subclass
 * implements setViewModel and does the actual view updates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.verify.PhoneVerifyFragment.ViewState;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NumberInputMaskedEditText;

public abstract class AuthConfirmationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout authLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final NumberInputMaskedEditText input;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * The ViewState currently bound, which may be null; the subclass writes it in setViewModel and
   * reads it when it refreshes the views.
   */
  protected ViewState mViewModel;

  /**
   * Only stores the view references it is given and passes the binding component, root view and
   * count of observed fields on to ViewDataBinding.
   */
  protected AuthConfirmationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout authLayout, Button confirmButton, NumberInputMaskedEditText input,
      ProgressBar progressBar, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authLayout = authLayout;
    this.confirmButton = confirmButton;
    this.input = input;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  /**
   * In AuthConfirmationFragmentBindingImpl this stores the state, starts observing it and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ViewState viewModel);

  @NonNull
  public static AuthConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, so binding adapters
    // registered there apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AuthConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; root may be null, and then
    // no parent layout parameters are applied.
    return ViewDataBinding.<AuthConfirmationFragmentBinding>inflateInternal(inflater, R.layout.auth_confirmation_fragment, root, attachToRoot, component);
  }
}
