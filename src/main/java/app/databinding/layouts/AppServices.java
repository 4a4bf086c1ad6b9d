/*
 * Adapter passed to Services.init that supplies the connectivity manager, config and feature flags
 * through App's static getters. Those getters read App's static instance rather than the stored
 * app field, so calls work only after App.onCreate sets it.
 */
package app.databinding.layouts;

import android.net.ConnectivityManager;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.FeatureFlags;
import tv.privara.aca.common.connectivity.Services;

class AppServices implements Services.ServiceProvider {

    final App app;

    AppServices(final App app) {
        this.app = app;
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        return App.getConnectivityManager();
    }

    @Override
    public AppConfig getAppConfig() {
        return App.getCommonConfig();
    }

    @Override
    public FeatureFlags getFeatureFlags() {
        return App.getResourceHelper();
    }
}
