/*
 * Dagger members injector for DownloadFragment. Its static methods assign the child fragment
 * injector and download presenter directly to the fragment's fields, and injectMembers assigns
 * nothing.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class DownloadFragmentMembersInjector implements MembersInjector<DownloadFragment> {


    public static void injectChildFragmentInjector(DownloadFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }

    public static void injectDownloadPresenter(DownloadFragment instance, DownloadPresenter downloadPresenter) {
        instance.downloadPresenter = downloadPresenter;
    }

    /**
     * A no-op, so the fields stay unset unless the static methods are called.
     */
    @Override
    public void injectMembers(DownloadFragment instance) {
        // members are set through the static inject methods
    }
}
