package tv.privara.aca.app.mobile;

import android.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;

import app.ui.fragments.a_2;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * Static setters write each dependency straight into AcaActivity fields, so those fields must stay
 * non-private. configStore sets the presenter field.
 */
public final class AcaActivityMembersInjector
implements MembersInjector<AcaActivity> {
    public static void fragmentInjector(AcaActivity acaActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        acaActivity.fragmentInjector = dispatchingAndroidInjector;
    }

    public static void screenFactory(AcaActivity acaActivity, a_2 factory) {
        acaActivity.screenFactory = factory;
    }

    public static void configStore(AcaActivity acaActivity, AcaPresenter acaPresenter) {
        acaActivity.presenter = acaPresenter;
    }

    public static void rateManager(AcaActivity acaActivity, RateStateMachine rateStateMachine) {
        acaActivity.rateManager = rateStateMachine;
    }

    /**
     * This injector is for androidx fragments; fragmentInjector is for android.app fragments.
     */
    public static void supportFragmentInjector(AcaActivity acaActivity, DispatchingAndroidInjector<androidx.fragment.app.Fragment> dispatchingAndroidInjector) {
        acaActivity.supportFragmentInjector = dispatchingAndroidInjector;
    }
}
