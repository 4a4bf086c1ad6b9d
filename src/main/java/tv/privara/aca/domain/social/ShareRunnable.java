/*
 * Runnable that SocialNetworkManager posts to the activity's UI thread to start one share.
 */
package tv.privara.aca.domain.social;

class ShareRunnable implements Runnable {
    final SocialSharer.ShareContent content;
    final SocialSharer sharer;
    final SocialSharer.SharingListener listener;
    final SocialNetworkManager manager;

    ShareRunnable(SocialNetworkManager manager, SocialSharer sharer,
                  SocialSharer.SharingListener listener, SocialSharer.ShareContent fbShareContent) {

        this.manager =  manager;
        this.sharer = sharer;
        this.listener = listener;
        this.content = fbShareContent;
    }

    @Override
    public void run() {
        // The listener is attached before share so that this share's result reaches it.
        sharer.setListener(listener);
        sharer.share(content);
    }
}
