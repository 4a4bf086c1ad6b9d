/*
 * Dagger Android injector for DownloadFragment, with the abstract Builder a component extends to
 * produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment;

public interface DownloadFragmentInjector extends AndroidInjector<DownloadFragment> {
    abstract class Builder extends AndroidInjector.Builder<DownloadFragment> {
    }
}
