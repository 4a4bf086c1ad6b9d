/*
 * Abstract data-binding base for a layout bound to a RecommendationItemViewModel held in
 * mViewModel; its constructor only forwards the binding component, root and observed-field count.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.profile.recommendations.RecommendationItemViewModel;

public abstract class RecommendationsBinding extends ViewDataBinding {

  protected RecommendationItemViewModel mViewModel;

  protected RecommendationsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
