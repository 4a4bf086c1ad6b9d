/*
 * Supplies the BasePlayer's options from the app config, device info and the version string passed
 * to AcaPlayer. Cache size and start and end offsets are 0, the scaling mode is ASPECT_FIT as a
 * string, and log messages are dropped.
 */
package tv.privara.aca.player.aca;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.player.aca.utils.DeviceInfo;
import tv.privara.frontstagesdk.player.PlayerConfig;
import tv.privara.frontstagesdk.player.VideoScalingMode;

class PlaybackConfig implements PlayerConfig {
    private final AppConfig session;
    private final String sourceId;

    public PlaybackConfig(AppConfig session, String sourceId) {
        this.session = session;
        this.sourceId = sourceId;
    }

    @Override
    public void onLogMessage(String message) {

    }

    @Override
    public int getCacheSize() {
        return 0;
    }

    @Override
    public String getScalingMode() {
        return VideoScalingMode.ASPECT_FIT.toString();
    }

    @Override
    public String getSessionId() {
        // Throws NullPointerException if the app config has no boot info.
        return session.getCasBootInfo().getUrl();
    }

    @Override
    public String getPlayerName() {
        return DeviceInfo.model;
    }

    @Override
    public String getUserAgent() {
        return DeviceInfo.osVersion;
    }

    @Override
    public String getUniqueId() {
        // Joins the two values with an underscore; for example "A" and "B" give "A_B".
        return session.getUserAgent() + "_" + sourceId;
    }

    @Override
    public String getDeviceId() {
        return session.getDeviceId();
    }

    @Override
    public String getDeviceType() {
        return DeviceInfo.serial;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getEndOffset() {
        return 0;
    }
}
