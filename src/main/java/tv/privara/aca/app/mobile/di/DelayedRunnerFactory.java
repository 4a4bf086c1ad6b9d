package tv.privara.aca.app.mobile.di;

import android.os.Handler;

import e.a.c_2;
import e.a.e_2;

import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;

public final class DelayedRunnerFactory
implements c_2<DelayedTaskScheduler> {
    /**
     * provideDelayedRunner as shown always returns a new instance. It goes through e_2.a with the
     * message before being returned.
     */
    public static DelayedTaskScheduler proxyProvideDelayedRunner(HandlerModule module, Handler handler) {
        DelayedTaskScheduler delayedTaskScheduler = module.provideDelayedRunner(handler);
        e_2.a(delayedTaskScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return delayedTaskScheduler;
    }
}
