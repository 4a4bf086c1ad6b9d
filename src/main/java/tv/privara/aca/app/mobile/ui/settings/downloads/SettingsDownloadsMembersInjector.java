/*
 * Injects a DownloadSettingsFragment by writing two of its fields directly: the child fragment
 * injector and the presenter. injectMembers takes one value from each provider on every call, the
 * android injector first and the presenter second, and hands them to the static helpers. Those
 * helpers can also be called on their own with ready values. The fields are assigned without
 * checks, so a provider that returns null leaves that field null.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class SettingsDownloadsMembersInjector implements MembersInjector<DownloadSettingsFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;
    private final Provider<DownloadSettingsPresenter> presenterProvider;

    public SettingsDownloadsMembersInjector(Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider, Provider<DownloadSettingsPresenter> presenterProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(DownloadSettingsFragment instance) {
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(DownloadSettingsFragment instance, DownloadSettingsPresenter downloadSettingsPresenter) {
        instance.downloadSettingsPresenter = downloadSettingsPresenter;
    }

    public static void injectAndroidInjector(DownloadSettingsFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }
}
