package tv.privara.aca.app.mobile.ui.vod.slider;

import java.util.List;

/**
 * View contract whose data is a list of slider items.
 */
public interface SliderItemsView extends j.a.a.b.a.a.c.d_2<List<? extends SliderItem>> {
}
