/*
 * Holds typed references to the views of a payment-amount form and a slot for an
 * AddPaymentViewModel. The views are an amount input with its layout, several text views, two
 * buttons, two progress bars and image views. A concrete subclass passes the views in through the
 * constructor and implements setViewModel to push the model into them. The ViewDataBinding base
 * class drives rebinding. Nothing here reads or checks input; the class only keeps the references
 * and the model slot.
 */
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

public abstract class AddPaymentBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextInputEditText amountInput;

  @NonNull
  public final TextInputLayout amountLayout;

  @NonNull
  public final CustomCompatTextView titleText;

  @NonNull
  public final CustomCompatTextView subtitleText;

  @NonNull
  public final CustomCompatTextView hintText;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final CustomCompatTextView errorText;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final CustomCompatTextView balanceText;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final CustomCompatTextView feeText;

  @NonNull
  public final CustomCompatTextView nextDateText;

  @NonNull
  public final TextInputLayout dateLayout;

  @NonNull
  public final AppCompatImageView nextDateLine;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatButton stub;

  @NonNull
  public final ProgressBar stubError;

  @NonNull
  public final AppCompatImageView stubRetry;

  /**
   * Stays null until a subclass writes it, because this class never assigns it; readers must
   * handle null.
   */
  @Nullable
  protected AddPaymentViewModel viewModel;

  /**
   * Arguments are assigned by position, and many of them share a type: seven CustomCompatTextView,
   * four AppCompatImageView, and two each of ProgressBar, AppCompatButton and TextInputLayout.
   * Swapping two of the same type still compiles but wires the wrong view to the field.
   */
  protected AddPaymentBinding(@Nullable final Object bindingComponent, @NonNull final View root,
      final int localFieldCount, final CustomTextInputEditText amountInput,
      final TextInputLayout amountLayout, final CustomCompatTextView titleText,
      final CustomCompatTextView subtitleText, final CustomCompatTextView hintText,
      final AppCompatImageView closeIcon, final CustomCompatTextView errorText,
      final AppCompatButton submitButton, final CustomCompatTextView balanceText,
      final AppCompatImageView infoIcon, final CustomCompatTextView feeText,
      final CustomCompatTextView nextDateText, final TextInputLayout dateLayout,
      final AppCompatImageView nextDateLine, final ProgressBar progress,
      final AppCompatButton stub, final ProgressBar stubError,
      final AppCompatImageView stubRetry) {
    // ViewDataBinding sizes its table of observed fields by localFieldCount, so the count must
    // cover every local field id the subclass registers.
    super(bindingComponent, root, localFieldCount);
    this.amountInput = amountInput;
    this.amountLayout = amountLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.closeIcon = closeIcon;
    this.errorText = errorText;
    this.submitButton = submitButton;
    this.balanceText = balanceText;
    this.infoIcon = infoIcon;
    this.feeText = feeText;
    this.nextDateText = nextDateText;
    this.dateLayout = dateLayout;
    this.nextDateLine = nextDateLine;
    this.progress = progress;
    this.stub = stub;
    this.stubError = stubError;
    this.stubRetry = stubRetry;
  }

  public abstract void setViewModel(@Nullable AddPaymentViewModel addPaymentViewModel);

}
