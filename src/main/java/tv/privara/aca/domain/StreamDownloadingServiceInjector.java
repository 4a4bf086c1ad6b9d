/*
 * Dagger Android injector for StreamDownloadingService, with the abstract Builder a component
 * extends to produce it.
 */
package tv.privara.aca.domain;

import dagger.android.AndroidInjector;
import tv.privara.aca.player.aca.download.StreamDownloadingService;

public interface StreamDownloadingServiceInjector extends AndroidInjector<StreamDownloadingService> {
    abstract class Builder extends AndroidInjector.Builder<StreamDownloadingService> {
    }
}
