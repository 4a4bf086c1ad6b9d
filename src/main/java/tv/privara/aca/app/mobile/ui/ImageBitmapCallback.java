/*
 * Receives the result of a news image load and posts the news notification either way: with the
 * bitmap on success, without a picture on failure. A bad image therefore never drops the
 * notification.
 */
package tv.privara.aca.app.mobile.ui;

import android.graphics.Bitmap;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.NewsModel;

class ImageBitmapCallback implements SingleObserver<Bitmap> {

    final NotificationPoster poster;
    final NotificationController controller;
    final NewsModel model;

    ImageBitmapCallback(NotificationPoster poster, NotificationController controller, NewsModel model) {
        this.poster = poster;
        this.controller = controller;
        this.model = model;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onSuccess(Bitmap t) {
        poster.buildNewsNotification(controller, model, t);
    }

    @Override
    public void onError(Throwable e) {
        // The error itself is discarded. Passing null makes buildNewsNotification skip the large
        // icon and the big-picture style.
        poster.buildNewsNotification(controller, model, null);
    }
}
