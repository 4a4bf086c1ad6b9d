/*
 * Runnable that clears the in-app notifier's views when it runs.
 */
package tv.privara.aca.app.mobile.ui;

class ReloadRunnable implements Runnable {

    final InAppNotifier screen;

    ReloadRunnable(InAppNotifier screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.clearViews();
    }
}
