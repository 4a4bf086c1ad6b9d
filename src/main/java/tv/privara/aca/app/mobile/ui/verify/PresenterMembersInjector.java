/*
 * Dagger-style member injector with static setters for the presenter's request manager, scheduler
 * and lockout store.
 */
package tv.privara.aca.app.mobile.ui.verify;

import dagger.MembersInjector;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;
import tv.privara.aca.domain.channels.ExpiringPreferences;

public final class PresenterMembersInjector implements MembersInjector<PhoneVerifyPresenter> {
    /**
     * These setters must run before the view is attached, since onViewAttached uses scheduler and
     * lockout.
     */
    public static void injectRequestManager(PhoneVerifyPresenter instance, RequestManager requestManager) {
        instance.requestManager = requestManager;
    }

    public static void injectScheduler(PhoneVerifyPresenter instance, DelayedTaskScheduler scheduler) {
        instance.scheduler = scheduler;
    }

    public static void injectLockout(PhoneVerifyPresenter instance, ExpiringPreferences lockout) {
        instance.lockout = lockout;
    }

    @Override
    public void injectMembers(PhoneVerifyPresenter instance) {
        // members are set through the static inject methods
    }
}
