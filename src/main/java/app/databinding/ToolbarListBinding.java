/*
 * Keeps references to the twelve views a subclass passes into the constructor, exposed as public
 * final fields so they stay fixed for the binding's lifetime. It has no binding logic of its own:
 * no dirty flags, no observation and no setter for viewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

/**
 * Base binding for a screen with an app bar, toolbar, list, two buttons and two progress bars.
 * Subclasses bind the VodSubscriptionFragment.Controller in viewModel.
 */
public abstract  class ToolbarListBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CustomCompatTextView titleText;

  public final CustomCompatTextView subtitleText;

  public final CustomCompatTextView infoText;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final AppCompatButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final ProgressBar loadingBar;

  public final CustomToolbar toolbar;

  public final View divider;

  public final View separator;

  /**
   * It is protected and non-final, so only a subclass can assign it; nothing in this class reads
   * it.
   */
  protected VodSubscriptionFragment.Controller viewModel;

  protected ToolbarListBinding(Object _bindingComponent, View root, int dummy,
      AppBarLayout appBar, CustomCompatTextView titleText, CustomCompatTextView subtitleText,
      CustomCompatTextView infoText, ProgressBar progressBar, RecyclerView recyclerView,
      AppCompatButton primaryButton, AppCompatButton secondaryButton, ProgressBar loadingBar,
      CustomToolbar toolbar, View divider, View separator) {
    // The int is handed to ViewDataBinding unchanged.
    super(_bindingComponent, root, dummy);
    this.appBar = appBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.loadingBar = loadingBar;
    this.toolbar = toolbar;
    // divider and separator are typed as plain View, so a view of any class can fill them.
    this.divider = divider;
    this.separator = separator;
  }
}
