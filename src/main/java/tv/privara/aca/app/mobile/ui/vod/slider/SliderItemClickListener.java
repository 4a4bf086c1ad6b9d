/*
 * Click handler that, on click, asks SliderPageAdapter for the callback of the stored adapter and
 * opens the details of the stored slider item, ignoring the clicked view.
 */
package tv.privara.aca.app.mobile.ui.vod.slider;

import android.view.View;

final class SliderItemClickListener implements View.OnClickListener {
    final SliderView.SliderPageAdapter listener;
    final SliderItem item;

    SliderItemClickListener(SliderView.SliderPageAdapter listener, SliderItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SliderView.SliderPageAdapter.getAdapterCallback(listener).openDetails(item);
    }
}
