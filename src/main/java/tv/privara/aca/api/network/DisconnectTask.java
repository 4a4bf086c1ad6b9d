/*
 * Drops the controller's ping state but keeps its address. The state returns to UNKNOWN, the
 * pending tag is forgotten, the helper is released and then listeners are told.
 */
package tv.privara.aca.api.network;

class DisconnectTask implements Runnable {
    final StbController controller;

    DisconnectTask(StbController controller) {
        this.controller = controller;
    }


    @Override
    public void run() {
        controller.connState = StbController.ConnState.UNKNOWN;
        controller.pendingAddress = null;
        controller.releaseHelper();
        controller.notifyListeners();
    }
}
