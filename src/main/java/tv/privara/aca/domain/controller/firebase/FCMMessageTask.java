/*
 * Runnable that carries one push's Bundle to the main-thread dispatcher and, when run, passes it
 * to the owning service's handleEvent.
 */
package tv.privara.aca.domain.controller.firebase;

import android.os.Bundle;

class FCMMessageTask implements Runnable {
    final FCMMessageService service;
    final Bundle bundle;

    FCMMessageTask(FCMMessageService service, Bundle bundle) {
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        service.handleEvent(bundle);
    }
}
