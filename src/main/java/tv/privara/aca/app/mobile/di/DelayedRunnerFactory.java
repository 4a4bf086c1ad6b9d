/*
 * Dagger factory for DelayedTaskScheduler. Get pulls a Handler from its provider and passes it,
 * with the module, to the static proxy. The proxy asks the module for the scheduler and rejects a
 * null result.
 */
package tv.privara.aca.app.mobile.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;

public final class DelayedRunnerFactory
implements Factory<DelayedTaskScheduler> {
    private final HandlerModule module;
    private final Provider<Handler> handlerProvider;

    public DelayedRunnerFactory(HandlerModule module, Provider<Handler> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public DelayedTaskScheduler get() {
        // Nothing is cached here, so every get call builds another scheduler around the handler
        // the provider returns at that moment.
        return proxyProvideDelayedRunner(module, handlerProvider.get());
    }

    /**
     * provideDelayedRunner as shown always returns a new instance. It goes through Preconditions.checkNotNull with the
     * message before being returned.
     */
    public static DelayedTaskScheduler proxyProvideDelayedRunner(HandlerModule module, Handler handler) {
        DelayedTaskScheduler delayedTaskScheduler = module.provideDelayedRunner(handler);
        Preconditions.checkNotNull(delayedTaskScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return delayedTaskScheduler;
    }
}
