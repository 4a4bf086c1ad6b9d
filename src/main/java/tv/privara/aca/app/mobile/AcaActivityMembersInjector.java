/*
 * Fills the five injected fields of an AcaActivity. The constructor only stores the providers.
 * Each injectMembers call then asks every provider once, in a fixed order, and hands each result
 * to the matching static setter. Other code can call a setter on its own to set a single field.
 * The setters write whatever they are given, null included, without any check.
 */
package tv.privara.aca.app.mobile;

import android.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.ui.fragments.FragmentFactory;
import tv.privara.aca.domain.rate.RateStateMachine;

/**
 * Static setters write each dependency straight into AcaActivity fields, so those fields must stay
 * non-private. acaPresenter sets the presenter field.
 */
public final class AcaActivityMembersInjector
implements MembersInjector<AcaActivity> {
    /**
     * Injector for androidx fragments; the next provider is for the platform android.app.Fragment
     * type, so the two injectors are not interchangeable.
     */
    private final Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
    private final Provider<AcaPresenter> presenterProvider;
    private final Provider<RateStateMachine> rateStateMachineProvider;
    private final Provider<FragmentFactory> screenFactoryProvider;

    /**
     * No provider is called here, so building the injector creates none of the dependencies.
     */
    public AcaActivityMembersInjector(Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<AcaPresenter> presenterProvider, Provider<RateStateMachine> rateStateMachineProvider, Provider<FragmentFactory> screenFactoryProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.presenterProvider = presenterProvider;
        this.rateStateMachineProvider = rateStateMachineProvider;
        this.screenFactoryProvider = screenFactoryProvider;
    }

    @Override
    public void injectMembers(AcaActivity instance) {
        // Setters run in provider order, so a provider that throws stops the run and leaves the
        // later fields unset.
        supportFragmentInjector(instance, supportFragmentInjectorProvider.get());
        fragmentInjector(instance, fragmentInjectorProvider.get());
        acaPresenter(instance, presenterProvider.get());
        rateController(instance, rateStateMachineProvider.get());
        screenFactory(instance, screenFactoryProvider.get());
    }

    public static void fragmentInjector(AcaActivity acaActivity, DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        acaActivity.fragmentInjector = dispatchingAndroidInjector;
    }

    public static void screenFactory(AcaActivity acaActivity, FragmentFactory factory) {
        acaActivity.screenFactory = factory;
    }

    public static void acaPresenter(AcaActivity acaActivity, AcaPresenter acaPresenter) {
        acaActivity.acaPresenter = acaPresenter;
    }

    /**
     * The field is named rateController but receives the RateStateMachine instance.
     */
    public static void rateController(AcaActivity acaActivity, RateStateMachine rateStateMachine) {
        acaActivity.rateController = rateStateMachine;
    }

    public static void supportFragmentInjector(AcaActivity acaActivity, DispatchingAndroidInjector<androidx.fragment.app.Fragment> dispatchingAndroidInjector) {
        acaActivity.supportFragmentInjector = dispatchingAndroidInjector;
    }
}
