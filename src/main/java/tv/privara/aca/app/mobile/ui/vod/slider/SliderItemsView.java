/*
 * LoaderView specialised for lists of slider items, adding no methods.
 */
package tv.privara.aca.app.mobile.ui.vod.slider;

import app.ui.loader.LoaderView;
import java.util.List;

public interface SliderItemsView extends LoaderView<List<? extends SliderItem>> {
}
