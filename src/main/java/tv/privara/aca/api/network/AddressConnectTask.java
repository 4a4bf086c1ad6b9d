/*
 * Runs one connection attempt for StbController. When the target differs from the current address,
 * it cancels the outstanding ping by its tag and switches address. It then sends a raw key request
 * whose returned tag the controller keeps so it can recognise the reply.
 */
package tv.privara.aca.api.network;

import tv.privara.aca.api.requests.RequestManager;

class AddressConnectTask implements Runnable {
    final StbController controller;
    final String address;

    AddressConnectTask(StbController controller, String address) {
        this.controller = controller;
        this.address = address;
    }

    @Override
    public void run() {
        if (!address.equalsIgnoreCase(controller.getAddress())) {
            RequestManager.cancelByTags(new String[]{controller.pendingAddress});
            controller.pendingAddress = null;
            controller.setAddress(address);
        }

        // The returned tag becomes pendingAddress, which onSuccess and onError match against
        // their context.
        controller.pendingAddress = RequestManager.sendRawKey(address, controller.getHelper(), controller);
    }
}
