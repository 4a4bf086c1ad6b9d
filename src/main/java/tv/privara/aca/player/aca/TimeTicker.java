/*
 * Every second passes the BasePlayer's formatted status to timeListener. It reschedules itself
 * even without a listener until release clears tickHandler, and only the constructor's device
 * check starts it.
 */
package tv.privara.aca.player.aca;

import tv.privara.frontstagesdk.player.PlayerStatusFormatter;

/**
* Time label refresh runnable.
*/
class TimeTicker implements Runnable {

    final AcaPlayer player;

    TimeTicker(AcaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.timeListener != null) {
            player.timeListener.onTimeChanged(PlayerStatusFormatter.formatStatus(player.player));
        }
        player.tickHandler.postDelayed(this, 1000L);
    }
}
