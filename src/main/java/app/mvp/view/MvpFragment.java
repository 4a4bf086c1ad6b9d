/*
 * Dialog fragment base that ties a cached Presenter to the fragment lifecycle. attachPresenter
 * looks the presenter up in PresenterCache under a key made from the class name and tag, creates
 * it through FragmentPresenterProvider if it is absent, and builds the optional view.
 * onViewCreated attaches that view, or the fragment itself; pause and resume are forwarded;
 * onDestroyView destroys the presenter if it still points at this fragment's view; and onDestroy
 * drops the cache entry unless the activity is changing configurations.
 */
package app.mvp.view;

import android.os.Bundle;
import android.view.View;
import tv.privara.aca.app.mobile.di.AppComponent;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.domain.controller.ComponentLocator;

public abstract class MvpFragment<P extends Presenter<? extends MvpView>> extends androidx.fragment.app.DialogFragment {
    private String presenterTag = null;
    protected MvpView view;
    public P presenter;

    /**
     * Equal class and tag give equal keys, which is how a recreated fragment finds the presenter
     * kept across a configuration change.
     */
    private String presenterKey() {
        return PresenterCache.createKey(getClass(), presenterTag);
    }

    protected MvpView createView() {
        return null;
    }

    protected long getArgumentId() {
        // Returns -1 when there is no "id" argument; getArguments() must not be null.
        return getArguments().containsKey("id") ? getArguments().getLong("id") : -1L;
    }

    public final <V extends MvpView> V getViewInstance() {
        return (V) view;
    }

    public P getPresenter() {
        return presenter;
    }

    @Deprecated
    protected P createPresenter() {
        return null;
    }

    protected void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    protected boolean isAvailable(AppInjector injector) {
        return isAvailable(injector, getArguments());
    }

    protected boolean isAvailable(AppInjector injector, Bundle arguments) {
        return false;
    }

    protected void readArguments(Bundle arguments) {
    }

    protected void attachPresenter(String presenterTag) {
        this.presenterTag = presenterTag;

        AppComponent.Builder builder = AppComponent.builder();
        builder.domainComponent((tv.privara.aca.domain.AppComponent) ComponentLocator.getPushRegistrar());

        // When available is true, the factory returns the presenter field as it stands, which may
        // be injected or null; otherwise it calls createPresenter().
        boolean available = isAvailable(builder.build());

        presenter =
                (P) PresenterCache.getInstance().getOrCreate(presenterKey(), new FragmentPresenterProvider(this, available));

        view = createView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cache entry is kept during configuration changes so the recreated fragment reuses
        // the same presenter.
        if (presenter != null && !getActivity().isChangingConfigurations()) {
            PresenterCache.getInstance().remove(presenterKey());
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer fragment under the same key may hold the cached presenter by now: only its own view's presenter is
        // destroyed.
        if (presenter != null && presenter.getMvpView() == (this.view != null ? this.view : this)) {
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Falls back to the fragment itself, which must then implement MvpView or the cast
            // fails.
            presenter.attachView(this.view != null ? this.view : (MvpView) this);
        }
    }
}
