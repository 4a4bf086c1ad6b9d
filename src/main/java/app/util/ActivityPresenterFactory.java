/*
 * Dagger-style factory that builds an ActivityDownloadCallback around the Activity supplied by the
 * provider. Nothing is cached: every get() or provideInstance call asks the provider again and
 * creates a new callback.
 */
package app.util;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityPresenterFactory implements Factory<ActivityDownloadCallback> {
  private final Provider<Activity> provider;

  public ActivityPresenterFactory(Provider<Activity> provider) {
    this.provider = provider;
  }

  public static ActivityPresenterFactory create(Provider<Activity> provider) {
    return new ActivityPresenterFactory(provider);
  }

  public static ActivityDownloadCallback provideInstance(Provider<Activity> provider) {
    return new ActivityDownloadCallback(provider.get());
  }

  @Override
  public ActivityDownloadCallback get() {
    return provideInstance(provider);
  }
}
