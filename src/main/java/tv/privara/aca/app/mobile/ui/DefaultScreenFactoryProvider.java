/*
 * Dagger factory for DefaultScreenFactory. It keeps one shared provider instance, and its get
 * builds a new factory on every call, so nothing is cached between injections.
 */
package tv.privara.aca.app.mobile.ui;

import dagger.internal.Factory;

public final class DefaultScreenFactoryProvider implements Factory<DefaultScreenFactory> {

    private static final DefaultScreenFactoryProvider INSTANCE = new DefaultScreenFactoryProvider();

    public static DefaultScreenFactoryProvider getInstance()
    {
        return INSTANCE;
    }

    public static DefaultScreenFactory createFactory() {
        return new DefaultScreenFactory();
    }

    @Override
    public DefaultScreenFactory get() {
        return createFactory();
    }
}
