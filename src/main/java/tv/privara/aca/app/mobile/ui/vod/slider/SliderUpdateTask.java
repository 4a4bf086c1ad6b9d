/*
 * Runnable that appends the stored items to the view model and then clears its showing flag, in
 * that order.
 */
package tv.privara.aca.app.mobile.ui.vod.slider;

import java.util.List;

final class SliderUpdateTask implements Runnable {
    final SliderViewModel presenter;
    final List items;

    SliderUpdateTask(SliderViewModel presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void run() {
        presenter.appendItems(items);
        presenter.getShowing().set(false);
    }
}
