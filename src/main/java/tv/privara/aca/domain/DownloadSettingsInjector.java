/*
 * Dagger Android injector for DownloadSettingsFragment, with the abstract Builder a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsFragment;

public interface DownloadSettingsInjector extends AndroidInjector<DownloadSettingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<DownloadSettingsFragment> {
    }
}
