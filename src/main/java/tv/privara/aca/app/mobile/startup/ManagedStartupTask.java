/*
 * Startup step that requests regions. On success its callback completes the step, then calls
 * submitStartupRequest to fetch analytics properties.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.api.requests.RequestManager;

public  class ManagedStartupTask implements StartupTask{

    final void submitStartupRequest() {
        RequestManager.getBsAnalyticsProperties(new ServerResponseHandler(this), this);
    }

    @Override
    public void execute(StartupTask.TaskListener callback) {
        RequestManager.getRegions(new ManagerRequestCallback(this, callback), this);
    }
}
