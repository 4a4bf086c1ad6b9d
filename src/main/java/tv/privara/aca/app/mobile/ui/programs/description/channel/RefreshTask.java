/*
 * Keeps the channel detail page fresh by refreshing the presenter, then re-posting itself one
 * second later.
 */
package tv.privara.aca.app.mobile.ui.programs.description.channel;

import android.text.format.DateUtils;

class RefreshTask implements Runnable {

    final ChannelDetailFragment fragment;

    RefreshTask(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.presenter.refresh();
        fragment.handler.postDelayed(fragment.refreshTask, DateUtils.SECOND_IN_MILLIS);
    }
}
