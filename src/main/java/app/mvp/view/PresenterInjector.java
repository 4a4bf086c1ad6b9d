/*
 * Static helper that writes a presenter straight into a fragment's public presenter field,
 * bypassing PresenterCache.
 */
package app.mvp.view;

public final class PresenterInjector<P extends Presenter<? extends MvpView>> {
    public static <P extends Presenter<? extends MvpView>> void injectPresenter(MvpFragment<P> fragment, P presenter ) {
        fragment.presenter = presenter;
    }
}
