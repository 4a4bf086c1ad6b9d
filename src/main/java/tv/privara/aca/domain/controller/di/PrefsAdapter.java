/*
 * Maps the VastAdsProvider.Prefs getters and setters for the last-ads timestamp and the
 * integration shift straight onto matching VodPrefs accessors, so the values persist wherever
 * VodPrefs stores them.
 */
package tv.privara.aca.domain.controller.di;

import ltd.abtech.plombir.ads.vast.VastAdsProvider;
import tv.privara.aca.common.VodPrefs;

/** Keeps the VAST ads provider state in the app preferences. */
public final class PrefsAdapter implements VastAdsProvider.Prefs {
    final VodPrefs prefs;

    PrefsAdapter(VodPrefs vodPrefs) {
        prefs = vodPrefs;
    }

    @Override
    public long getLastAdsTimeStamp() {
        return prefs.getLastAdsTimestamp();
    }

    @Override
    public int getShiftIntegrations() {
        return prefs.getAdIntegrationsShift();
    }

    @Override
    public void onResetSwitchCount() {
        // There is no VodPrefs counterpart for this call; it is delegated to the interface's
        // DefaultImpls so the default behaviour runs against this adapter.
        VastAdsProvider.Prefs.DefaultImpls.onResetSwitchCount(this);
    }

    @Override
    public void setLastAdsTimeStamp(long value) {
        prefs.setLastAdsTimestamp(value);
    }

    @Override
    public void setShiftIntegrations(int value) {
        prefs.setAdIntegrationsShift(value);
    }
}
