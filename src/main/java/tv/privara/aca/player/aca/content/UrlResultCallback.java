/*
 * Completes ContentItem.load: on success it writes the URL into the item before notifying the
 * listener, and on error it just forwards the failure.
 */
package tv.privara.aca.player.aca.content;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class UrlResultCallback implements UrlSource.UrlCallback {

    final ContentItem<?> item;
    final ContentItem.ContentItemListener listener;

    UrlResultCallback(ContentItem<?> item, ContentItem.ContentItemListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onUrlReady(String url) {
        // Set first so listener code that calls getUrl sees the new value.
        item.url = url;
        listener.onLoaded(item);
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        listener.onLoadFailed(item, error);
    }
}
