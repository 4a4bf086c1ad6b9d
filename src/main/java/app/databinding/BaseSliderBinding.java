/*
 * Base for view bindings around a SliderView: the view is fixed at construction, while the
 * SliderViewModel in sliderModel can be replaced and is read by subclasses on each rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import tv.privara.aca.app.mobile.ui.vod.slider.SliderView;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderViewModel;

public abstract class BaseSliderBinding extends ViewDataBinding {
  public final SliderView slider;

  protected SliderViewModel sliderModel;

  protected BaseSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SliderView slider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slider = slider;
  }
}
