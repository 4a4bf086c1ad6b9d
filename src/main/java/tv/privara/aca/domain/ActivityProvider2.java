/*
 * A Dagger factory that supplies the Activity returned by an ActivityProvider's getMainActivity.
 * get passes through provideActivity to proxyProvideActivity, which does the actual lookup and a
 * null check.
 */
package tv.privara.aca.domain;

import android.app.Activity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider2 implements Factory<Activity> {

    private final ActivityProvider provider;

    public ActivityProvider2(ActivityProvider provider) {
        this.provider = provider;
    }

    @Override
    public Activity get() {
        return provideActivity(this.provider);
    }

    public static ActivityProvider2 create(ActivityProvider provider) {
        return new ActivityProvider2(provider);
    }

    public static Activity proxyProvideActivity(ActivityProvider instance) {
        Activity activity = instance.getMainActivity();
        // This throws if getMainActivity returns null, so get never hands a null Activity to its
        // callers.
        Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
        return activity;
    }

    public static Activity provideActivity(ActivityProvider instance) {
        return proxyProvideActivity(instance);
    }
}
