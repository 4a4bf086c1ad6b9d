/*
 * An abstract screen that puts either its real content or a no-auth stub into the R.id.content
 * container as a child fragment, as the presenter decides. Household results reach it through
 * HouseholdController.HouseholdCallback and are passed straight to the presenter, which answers
 * through the GatedView methods. Subclasses supply the content fragment and the stub type.
 */
package tv.privara.aca.app.mobile.ui.gate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

public abstract class GatedFragment extends BaseAcaFragment<StartupBannerPresenter>
        implements GatedView, HouseholdController.HouseholdCallback {

    protected abstract Fragment createContentFragment();

    protected abstract NoAuthFragment.Type getNoAuthType();

    @Override
    public void showNoAuth() {
        // Replacing the container drops whatever child is in it, including the content fragment,
        // so a later showContent finds no CONTENT_FRAGMENT_TAG and builds new content.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, NoAuthFragment.newInstance(getNoAuthType()), "STUB_FRAGMENT_TAG");
        transaction.commit();
    }

    @Override
    public void showContent() {
        // The content is built again only when no fragment with the content tag exists yet, or
        // when the presenter asks for a reload. Repeated calls otherwise keep the existing content
        // fragment and its state.
        if (getChildFragmentManager().findFragmentByTag("CONTENT_FRAGMENT_TAG") == null || presenter.shouldReloadContent()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content, createContentFragment(), "CONTENT_FRAGMENT_TAG");
            transaction.commit();
        }
    }

    @Override
    public void onSuccess(Household value) {
        presenter.onSuccess(value);
    }

    @Override
    public void onError(HouseholdError householdError) {
        presenter.onError(householdError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached during onCreate, before any view exists.
        attachPresenter(null);
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection must fill the presenter before it is used, so it runs here first; returning
        // true always lets the screen proceed.
        injector.injectGatedFragment(this);
        return true;
    }

}
