/*
 * Reads feature switches from app resources once, in the constructor, and exposes them through
 * getters; no field is changed after construction. Debug mode forces analyticsValue to 0, which
 * turns off both analytics checks. GCM pushes count as allowed only when the sender id string is
 * also non-empty. Analytics and sharing are integer bit masks tested with AND.
 */
package tv.privara.aca.common;

import android.content.res.Resources;

public class FeatureFlags {

    private final boolean debugMode;
	private final boolean vcasAllowed;
    private final int analyticsValue;
	private boolean gcmPushesAllowed;
    private boolean followMeAllowed;
    private boolean remindingAllowed;
    private boolean mggAllowed;
    private boolean mggSigninAllowed;
    private final int sharingValue;
    private final boolean shareDefaultImage;

    public FeatureFlags(Resources resources) {
        debugMode = resources.getBoolean(FeatureResIds.debug_mode);

        vcasAllowed = resources.getBoolean(FeatureResIds.vcas_allowed);

        // In debug mode the analytics resource is not read at all.
        analyticsValue = debugMode ? 0 : resources.getInteger(IntegerResIds.analytics_value);

        // A true flag alone is not enough; an empty sender id turns pushes off.
        gcmPushesAllowed = resources.getBoolean(FeatureResIds.gcm_pushes_allowed) && !FormatUtils.isNullOrEmpty(resources.getString(StringResIds.gcm_defaultSenderId));

        followMeAllowed = resources.getBoolean(FeatureResIds.followme_allowed);

        remindingAllowed = resources.getBoolean(FeatureResIds.reminding_allowed);

        mggAllowed = resources.getBoolean(FeatureResIds.mgg_allowed);
        mggSigninAllowed = resources.getBoolean(FeatureResIds.mgg_signin_allowed);

        sharingValue = resources.getInteger(IntegerResIds.sharing_value);
        shareDefaultImage = resources.getBoolean(FeatureResIds.share_default_image);
    }

    public boolean isAnalyticsEnabled() {
        // Both bits of 9 (1 and 8) must be set: 25 passes, 8 does not.
        return (analyticsValue & 9) == 9;
    }

    public boolean hasSharingFlag(int mask) {
        // True when any bit of mask is set in sharingValue; a mask of 0 always gives false.
        return (mask & sharingValue) != 0;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isFollowMeAllowed() {
        return followMeAllowed;
    }

    public boolean isGcmPushesAllowed() {
        return gcmPushesAllowed;
    }

    boolean isMggAllowed() {
        return mggAllowed;
    }

    public boolean isMggSigninAllowed() { return mggSigninAllowed; }

    public boolean isShareDefaultImage() {
        return shareDefaultImage;
    }

    boolean isVcasAllowed() {
        return vcasAllowed;
    }

    public boolean isAnalyticsExtended() {
        // Both bits of 17 (1 and 16) are needed: 25 passes, 9 does not.
        return (analyticsValue & 17) == 17;
    }

    @Override
    public String toString() {
        // Debug text that leaves out the sign-in, sharing and default image settings.
        return "\nIs debug mode:" + debugMode
                + "\nIs VCAS allowed:" + vcasAllowed
                + "\nIs Analytics allowance value:" + analyticsValue
                + "\nIs gcm pushes enabled:" + gcmPushesAllowed
                + "\nIs FollowMe enabled:" + followMeAllowed
                + "\nIs Reminds enabled:" + remindingAllowed
                + "\nIs megogo allowed:" + mggAllowed;

    }
}
