/*
 * Supplies default answers for the player configuration: no DRM server or IDs, no preferred
 * languages or scaling, subtitles off, and fixed buffering times. Subclasses override what they
 * need. The setters discard their values, so the matching getters keep returning null unless both
 * are overridden. Device fields come from android.os.Build, with null turned into an empty string.
 */
package tv.privara.frontstagesdk.player;

import android.os.Build;

public abstract class DefaultPlayerConfigCallback implements PlayerConfigCallback {


    @Override
    public String getDrmServerUrl() {
        return null;
    }

    @Override
    public String getPreferredAudioLang() {
        return null;
    }

    @Override
    public String getPreferredSubtitlesLang() {
        return null;
    }

    /**
     * Nothing is stored here, so getPreferredAudioLang() still returns null afterwards.
     */
    @Override
    public void setPreferredAudioLang(String preferredAudioLang) {

    }

    @Override
    public void setPreferredSubtitlesLang(String preferredSubtitlesLang) {

    }

    @Override
    public boolean isSubtitlesAllowed() {
        return false;
    }

    @Override
    public boolean isApicSubtitlesEnabled() {
        return false;
    }

    @Override
    public String getPreferredVideoScaling() {
        return null;
    }

    @Override
    public void setPreferredVideoScaling(String preferredVideoScaling) {
    }

    /**
     * Buffering defaults are 2 s before first playback, 2 s after a rebuffer, and at most 20 s
     * buffered ahead.
     */
    @Override
    public int getPlaybackInitialBufferingTimeMs() {
        return 2000;
    }

    @Override
    public int getPlaybackBufferingTimeMs() {
        return 2000;
    }

    @Override
    public int getPlaybackMaxBufferingTimeMs() {
        return 20000;
    }

    @Override
    public String getDrmId() {
        return null;
    }

    @Override
    public String getDrmCompany() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return "JustPlayer";
    }

    @Override
    public String getCurrentBuildPlatform() {
        // Always empty here, so callers get a non-null value even when no platform is set.
        return "";
    }

    @Override
    public String getCurrentBuildManufacturer() {
        // Build fields can be null on some devices, and the empty-string fallback keeps all three
        // getters non-null.
        String manufacturer = android.os.Build.MANUFACTURER;
        return null == manufacturer ? "" : manufacturer;
    }

    @Override
    public String getCurrentBuildVersionRelease() {
        String versionRelease = Build.VERSION.RELEASE;
        return null == versionRelease ? "" : versionRelease;
    }

    @Override
    public String getCurrentBuildModel() {
        String model = Build.MODEL;
        return null == model ? "" : model;
    }
}
