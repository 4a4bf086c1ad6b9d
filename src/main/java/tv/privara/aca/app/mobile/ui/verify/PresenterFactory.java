/*
 * Dagger-style factory that returns a new PhoneVerifyPresenter on every call; its fields are left
 * for the members injector.
 */
package tv.privara.aca.app.mobile.ui.verify;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<PhoneVerifyPresenter> {
    public static PhoneVerifyPresenter create() {
        return new PhoneVerifyPresenter();
    }

    @Override
    public PhoneVerifyPresenter get() {
        return create();
    }
}
