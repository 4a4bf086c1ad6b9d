/*
 * Abstract binding base for a profile screen layout, exposing its app bar, title, subtitle,
 * progress bar and toolbar views and holding two bound view-model variables. Subclasses pass the
 * resolved views into the constructor and must implement setViewModel; no setter for the profile
 * variable is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tv.privara.aca.app.mobile.ui.settings.profile.ProfileServicesViewModel;
import tv.privara.aca.app.mobile.ui.settings.profile.ProfileViewModel;
import tv.privara.aca.commonui.widget.CustomCompatTextView;
import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class ProfileFragmentBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CustomCompatTextView titleView;

  public final ProgressBar progressBar;

  public final CustomCompatTextView subtitleView;

  public final CustomToolbar toolbar;

  /**
   * Both variables are protected so that subclass bind code can read them directly.
   */
  protected ProfileServicesViewModel mViewModel;

  protected ProfileViewModel mProfile;

  protected ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CustomCompatTextView titleView,
      ProgressBar progressBar, CustomCompatTextView subtitleView,
      CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.titleView = titleView;
    this.progressBar = progressBar;
    this.subtitleView = subtitleView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(ProfileServicesViewModel ViewModel);
}
