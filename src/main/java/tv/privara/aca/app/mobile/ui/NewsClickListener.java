/*
 * Click handler for an in-app news view. It clears the notifier's views and then, if a listener is
 * set, passes it the news message and entity.
 */
package tv.privara.aca.app.mobile.ui;

import android.view.View;

import tv.privara.aca.domain.controller.notify.model.NewsModel;

class NewsClickListener implements View.OnClickListener {

    final InAppNotifier screen;
    final NewsModel newsModel;

    NewsClickListener(InAppNotifier screen, NewsModel newsModel) {
        this.screen = screen;
        this.newsModel = newsModel;
    }

    @Override
    public void onClick(View v) {
        // The views are cleared even when no listener is attached, so a click always dismisses the
        // news.
        screen.clearViews();
        InAppNotifier.Listener listener = screen.listener;
        if(listener != null) {
            listener.onNewsSelected(newsModel.getMessage(), newsModel.getEntity());
        }
    }
}
