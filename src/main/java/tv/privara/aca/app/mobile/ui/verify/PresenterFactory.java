package tv.privara.aca.app.mobile.ui.verify;

/**
 * Builds the presenter with empty fields, which PresenterMembersInjector fills afterwards.
 */
public final class PresenterFactory implements e.a.c_2<PhoneVerifyPresenter> {
    public static PhoneVerifyPresenter create() {
        return new PhoneVerifyPresenter();
    }
}
