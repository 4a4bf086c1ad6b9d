/*
 * Abstract binding base for a subscription channels screen. The constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding, then stores eight views of the
 * layout as public final fields: action button, app bar, content frame, title and subtitle texts,
 * content container, recycler view and toolbar. Subclasses hold the SubscriptionChannelsViewModel
 * in mViewModel and implement setViewModel, the single entry point callers use to attach it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.subscription.channels.SubscriptionChannelsViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class ToolbarScreenBinding extends ViewDataBinding {

  public final Button actionButton;

  public final AppBarLayout appBar;

  public final FrameLayout contentFrame;

  public final CustomCompatTextView titleView;

  public final LinearLayout contentContainer;

  public final CustomCompatTextView subtitleView;

  public final RecyclerView recyclerView;

  public final CustomToolbar toolbar;

  protected SubscriptionChannelsViewModel mViewModel;

  protected ToolbarScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, AppBarLayout appBar, FrameLayout contentFrame,
      CustomCompatTextView titleView, LinearLayout contentContainer,
      CustomCompatTextView subtitleView, RecyclerView recyclerView, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.appBar = appBar;
    this.contentFrame = contentFrame;
    this.titleView = titleView;
    this.contentContainer = contentContainer;
    this.subtitleView = subtitleView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Abstract, so each subclass decides how a new model is stored and which views it refreshes.
   */
  public abstract void setViewModel(SubscriptionChannelsViewModel viewModel);
}
