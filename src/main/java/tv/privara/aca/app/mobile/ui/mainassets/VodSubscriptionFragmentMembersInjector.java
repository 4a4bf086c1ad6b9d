package tv.privara.aca.app.mobile.ui.mainassets;

public final class VodSubscriptionFragmentMembersInjector implements e.b_2<VodSubscriptionFragment> {

    /**
     * Sets the field that onAttach passes to setPresenter, so it must run before that call.
     */
    public static void injectPresenter(VodSubscriptionFragment instance, VodSubscriptionPresenter presenter) {
        instance.presenter3 = presenter;
    }
}
