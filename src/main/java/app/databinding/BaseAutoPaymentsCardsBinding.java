/*
 * Holds three views of a card list layout, an icon, a progress bar and a recycler view, as final
 * fields set once in the constructor. It also holds a BaseListFragment.ListState for binding
 * expressions to read; nothing in this class assigns that state.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.BaseListFragment;

public abstract class BaseAutoPaymentsCardsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cardIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView cardList;

  protected BaseListFragment.ListState mViewModel;

  protected BaseAutoPaymentsCardsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView cardIcon, ProgressBar progressBar,
      RecyclerView cardList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardIcon = cardIcon;
    this.progressBar = progressBar;
    this.cardList = cardList;
  }
}
