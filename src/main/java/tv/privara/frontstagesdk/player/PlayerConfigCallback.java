/*
 * Supplies a player's DRM details, user agent, buffering times, device build values and subtitle
 * switches, and reads and stores its preferred audio language, subtitle language and video
 * scaling.
 */
package tv.privara.frontstagesdk.player;

public interface PlayerConfigCallback {
    public String getDrmCompany();
    public String getDrmId();
    public String getDrmServerUrl();
    public String getPreferredAudioLang();
    public String getPreferredSubtitlesLang();
    public String getPreferredVideoScaling();
    public String getUserAgent();
    public int getPlaybackInitialBufferingTimeMs();
    public int getPlaybackBufferingTimeMs();
    public int getPlaybackMaxBufferingTimeMs();
    public String getCurrentBuildManufacturer();
    public String getCurrentBuildModel();
    public String getCurrentBuildPlatform();
    public String getCurrentBuildVersionRelease();
    public boolean isSubtitlesAllowed();
    public boolean isApicSubtitlesEnabled();
    /**
     * Each setter stores a value that the getter of the same name returns.
     */
    public void setPreferredAudioLang(String preferredLang);
    public void setPreferredSubtitlesLang(String preferredLang);
    public void setPreferredVideoScaling(String preferredVideoScaling);
}
