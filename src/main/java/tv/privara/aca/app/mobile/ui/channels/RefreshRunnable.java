/*
 * Periodic refresh step for the channel list: once the presenter has data, it starts an EPG load
 * and then refreshes only the current-program state of each row.
 */
package tv.privara.aca.app.mobile.ui.channels;

class RefreshRunnable implements Runnable {
    final EpgChannelListPresenter view;

    RefreshRunnable(EpgChannelListPresenter view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Skipped until channel data exists, so no EPG load starts for an empty list.
        if(view.getData() != null) {
            view.loadEpg();
            view.applyShowPrograms(true);
        }
    }
}
