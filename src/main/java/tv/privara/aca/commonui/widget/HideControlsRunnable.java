/*
 * Delayed task that hides the player controls once the auto-hide countdown runs out.
 */
package tv.privara.aca.commonui.widget;

class HideControlsRunnable implements Runnable {

    final PlayerControlsLayout layout;


    HideControlsRunnable(PlayerControlsLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void run() {
        // This calls applyHidden rather than setHidden, so running it neither cancels nor
        // reschedules any pending hide.
        layout.applyHidden(true);
    }
}
