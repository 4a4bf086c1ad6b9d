/*
 * Declares the view references for a selectable card row, an icon and a label, plus a nullable
 * SelectableItem slot that the concrete binding fills and reads when it rebinds. Both view fields
 * are final and set once in the constructor, which forwards localFieldCount to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.SelectableItem;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public abstract class AutoPaymentCardsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CustomCompatTextView label;

  @Nullable
  protected SelectableItem viewModel;

  protected AutoPaymentCardsBinding(@Nullable final Object bindingComponent, @NonNull final View root,
      final int localFieldCount, final AppCompatImageView icon, final CustomCompatTextView label) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.label = label;
  }

}
