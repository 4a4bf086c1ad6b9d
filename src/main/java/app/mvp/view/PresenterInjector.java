package app.mvp.view;

import inject.MembersInjector;

public final class PresenterInjector<P extends Presenter<? extends MvpView>> implements MembersInjector<MvpFragment<P>> {
    /**
     * Assigns the field directly, without setPresenter or PresenterCache.
     */
    public static <P extends Presenter<? extends MvpView>> void injectPresenter(MvpFragment<P> fragment, P presenter ) {
        fragment.presenter = presenter;
    }
}
