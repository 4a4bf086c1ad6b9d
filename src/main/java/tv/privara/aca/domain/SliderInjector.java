/*
 * Dagger Android injector for SliderFragment, with the abstract Builder a component extends.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderFragment;

public interface SliderInjector extends AndroidInjector<SliderFragment> {
    abstract class Builder extends AndroidInjector.Builder<SliderFragment> {
    }
}
