/*
 * Static setters that assign App's package-private fields (HTTP client, activity and service
 * injectors, domain component) from outside the class. Each one only stores its argument, so a
 * null argument leaves that field null.
 */
package app.databinding.layouts;

import android.app.Activity;
import android.app.Service;

import okhttp3.OkHttpClient;

import dagger.android.DispatchingAndroidInjector;

import tv.privara.aca.domain.DomainComponent;

/**
 * Field injection helpers for {@link app.databinding.layouts.App}.
 */
public final class AppComponentInjector {

    public static void injectOkHttpClient(App target, OkHttpClient okHttpClient) {
        target.okHttpClient = okHttpClient;
    }

    public static void injectActivityInjector(App target, DispatchingAndroidInjector<Activity> activityInjector) {
        target.activityInjector = activityInjector;
    }

    public static void injectComponent(App target, DomainComponent component) {
        target.component = component;
    }

    public static void injectServiceInjector(App target, DispatchingAndroidInjector<Service> serviceInjector) {
        target.serviceInjector = serviceInjector;
    }

}
