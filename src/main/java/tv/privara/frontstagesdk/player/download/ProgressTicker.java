/*
 * Reports progress and reposts pollTask one second later, so polling continues while
 * streamingDownloader is non-null.
 */
package tv.privara.frontstagesdk.player.download;

class ProgressTicker implements Runnable {
    final VonDownloader owner;

    ProgressTicker(VonDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.streamingDownloader != null) {
            owner.notifyProgress();
            owner.handler.postDelayed(owner.pollTask, 1_000);
        }
    }
}
