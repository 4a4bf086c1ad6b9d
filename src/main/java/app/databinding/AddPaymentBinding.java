package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomTextInputEditText;

/**
 * Binding for the add-payment screen. Each public view field is assigned once in the constructor
 * and is non-null per its annotation; viewModel is kept for the subclass.
 */
public abstract class AddPaymentBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextInputEditText amountInput;

  @NonNull
  public final TextInputLayout amountLayout;

  @NonNull
  public final CustomCompatTextView balanceText;

  @NonNull
  public final CustomCompatTextView cancelButton;

  @NonNull
  public final CustomCompatTextView hintText;

  @NonNull
  public final AppCompatImageView cardIcon;

  @NonNull
  public final CustomCompatTextView totalText;

  @NonNull
  public final AppCompatButton closeIcon;

  @NonNull
  public final CustomCompatTextView doneIcon;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final CustomCompatTextView errorText;

  @NonNull
  public final CustomCompatTextView feeText;

  @NonNull
  public final TextInputLayout dateLayout;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView logoIcon;

  @Nullable
  protected AddPaymentViewModel viewModel;

  /**
   * Views are bound purely by parameter position. Several parameters share a type, such as the
   * CustomCompatTextViews and ProgressBars, so swapping two of them still compiles but wires the
   * wrong view to a field.
   */
  protected AddPaymentBinding(@Nullable final Object bindingComponent, @NonNull final View root,
      final int localFieldCount, final CustomTextInputEditText amountInput,
      final TextInputLayout amountLayout, final CustomCompatTextView balanceText,
      final CustomCompatTextView cancelButton, final CustomCompatTextView hintText,
      final AppCompatImageView cardIcon, final CustomCompatTextView totalText,
      final AppCompatButton closeIcon, final CustomCompatTextView doneIcon,
      final AppCompatImageView statusIcon, final CustomCompatTextView errorText,
      final CustomCompatTextView feeText, final TextInputLayout dateLayout,
      final AppCompatImageView infoIcon, final ProgressBar loadingBar,
      final AppCompatButton submitButton, final ProgressBar progress,
      final AppCompatImageView logoIcon) {
    super(bindingComponent, root, localFieldCount);
    this.amountInput = amountInput;
    this.amountLayout = amountLayout;
    this.balanceText = balanceText;
    this.cancelButton = cancelButton;
    this.hintText = hintText;
    this.cardIcon = cardIcon;
    this.totalText = totalText;
    this.closeIcon = closeIcon;
    this.doneIcon = doneIcon;
    this.statusIcon = statusIcon;
    this.errorText = errorText;
    this.feeText = feeText;
    this.dateLayout = dateLayout;
    this.infoIcon = infoIcon;
    this.loadingBar = loadingBar;
    this.submitButton = submitButton;
    this.progress = progress;
    this.logoIcon = logoIcon;
  }

  /**
   * An implementation must store the view model and schedule a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable AddPaymentViewModel addPaymentViewModel);

}
