/*
 * Fully resets the controller. Unlike DisconnectTask it also clears the address, passing null
 * through setAddress so VodPrefs.setTvbLa receives null too, then drops ping state and notifies
 * listeners.
 */
package tv.privara.aca.api.network;

class ResetTask implements Runnable {
    final StbController controller;

    ResetTask(StbController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.setAddress(null);
        controller.connState = StbController.ConnState.UNKNOWN;
        controller.pendingAddress = null;
        controller.releaseHelper();
        controller.notifyListeners();
    }
}
