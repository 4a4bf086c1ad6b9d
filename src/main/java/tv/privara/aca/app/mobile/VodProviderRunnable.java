/*
 * Deferred task that opens a search screen for a VOD provider, built by the activity's screen
 * factory from the provider key and whether the device is in landscape.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.app.mobile.util.OrientationUtil;

final class VodProviderRunnable implements Runnable {

    final AcaActivity activity;

    final VodProvider provider;

    VodProviderRunnable(AcaActivity activity, VodProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    @Override
    public final void run() {
        activity.getCurrentModel().openFragment(
                activity.getScreenFactory().newSearchFragment(provider.getKey(), OrientationUtil.isLandscape()));
    }
}
