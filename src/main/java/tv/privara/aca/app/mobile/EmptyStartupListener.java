/*
 * No-op StartupController.Listener for callers that need a listener but ignore both startup
 * outcomes.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.app.mobile.startup.StartupController;

public final class EmptyStartupListener implements StartupController.Listener {
    EmptyStartupListener() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCompleted() {
    }
}
