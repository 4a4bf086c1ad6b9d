/*
 * Holds the views of the add-payment screen for a subclass to bind: an app bar with a toolbar and
 * a back button, a scrolling content area, and two guidelines. It also holds the
 * AddPaymentViewModel that binding expressions read. The constructor takes each view already found
 * in the inflated layout and keeps it in a final field, so these references stay fixed for the
 * life of the binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentViewModel;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class AddPaymentBinding2 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Nothing in this class assigns the view model; it stays null until something else sets it.
   */
  protected AddPaymentViewModel mViewModel;

  protected AddPaymentBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Guideline startGuideline, NestedScrollView contentScroll,
      Guideline endGuideline, CustomToolbar toolbar, AppCompatImageView backButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.startGuideline = startGuideline;
    this.contentScroll = contentScroll;
    this.endGuideline = endGuideline;
    this.toolbar = toolbar;
    this.backButton = backButton;
  }
}
