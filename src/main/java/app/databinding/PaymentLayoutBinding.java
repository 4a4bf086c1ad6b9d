package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFormPresenter;
import tv.privara.aca.commonui.widget.CustomToolbar;
import tv.privara.aca.commonui.widget.NestedCoordinatorLayout;
import tv.privara.aca.commonui.widget.NumberInputEditText;
import tv.privara.aca.commonui.widget.NumberInputMaskedEditText;

/**
 * Base binding for R.layout.payment_layout. It holds the views the layout exposes and the
 * PaymentFormPresenter that subclasses bind.
 */
public abstract class PaymentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final NumberInputEditText amountInput;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NumberInputMaskedEditText amountMaskedInput;

  @NonNull
  public final NestedCoordinatorLayout scrollContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * Assigned through subclasses; no setter is declared in this class.
   */
  protected PaymentFormPresenter mViewModel;

  protected PaymentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NumberInputEditText amountInput, AppBarLayout appBarLayout,
      NumberInputMaskedEditText amountMaskedInput, NestedCoordinatorLayout scrollContainer,
      ProgressBar progressBar, CustomToolbar toolbar) {
    // The local field count sizes the observable registration slots a subclass may use.
    super(_bindingComponent, _root, _localFieldCount);
    this.amountInput = amountInput;
    this.appBarLayout = appBarLayout;
    this.amountMaskedInput = amountMaskedInput;
    this.scrollContainer = scrollContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PaymentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the specified component and uses it while looking
   * for the view being bound.
   * @param inflater The LayoutInflater used to inflate the view to be bound.
   * @param root The parent ViewGroup to which the inflated View should be attached.
   * @param attachToRoot True if the inflated View should be attached to the given root.
   * @param component The DataBindingComponent to use while binding the view.
   * @return The ViewBinding of the inflated and bound View.
   */
  @NonNull
  @Deprecated
  public static PaymentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only when payment_layout inflates to a binding that extends this class. With
    // a null root, attachToRoot has nothing to attach to.
    return (PaymentLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_layout, root, attachToRoot, component);
  }
}
