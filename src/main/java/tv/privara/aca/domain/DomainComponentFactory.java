/*
 * A Dagger factory that builds a new DomainComponent on every get call. The shared instance holds
 * no state, and callers must still call initialize on the result.
 */
package tv.privara.aca.domain;

import dagger.internal.Factory;

public final class DomainComponentFactory implements Factory<DomainComponent> {

    private static final DomainComponentFactory instance  = new DomainComponentFactory();

    @Override
    public DomainComponent get() {
        return newDomainComponent();
    }

    public static DomainComponentFactory getInstance() {
        return instance;
    }

    public static DomainComponent newDomainComponent() {
        return new DomainComponent();
    }
}
