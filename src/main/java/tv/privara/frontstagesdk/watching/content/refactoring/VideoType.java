/*
 * Enumerates the kinds of content the player handles and groups them with static predicates for
 * live, PVR, VOD, radio, TV and ad. Each kind also maps to an integer code from the BS_TYPE
 * constants, to a short PVR tag string, and to a localized PVR description taken from string
 * resources.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Kinds of video content the application deals with.
 */
public enum VideoType {

    Nothing,

    Channel,

    ProgramNow,

    ProgramSO,

    ProgramLxdtv,

    RecorderProgram,

    VodMovie,

    VodSeries,

    VodTrailer,

    RadioChannel,

    Ad;

    /*
     * Video type codes returned by toBSVideoType().
     */

    public static final int BS_TYPE_NOT_VIDEO = 0;
    public static final int BS_TYPE_VIDEO_CHANNEL = 1;
    public static final int BS_TYPE_VIDEO_PVR = 2;
    public static final int BS_TYPE_VIDEO_MOVIE = 3;
    public static final int BS_TYPE_VIDEO_TRAILER = 4;
    public static final int BS_TYPE_VIDEO_SERIES  = 5;
    public static final int BS_TYPE_VIDEO_AD = 6;

    public static VideoType from(VideoContent content) {
        // Null content maps to Nothing rather than to null, so callers can compare the result
        // without a null check.
        return (null != content) ? content.getVideoType() : Nothing;
    }

    public static boolean isAd(VideoType type) {
        return Ad == type;
    }

    public static boolean isLive(VideoType type) {
        return ProgramNow == type || Channel == type;
    }

    public static boolean isPvr(VideoType type) {
        return ProgramSO == type || ProgramLxdtv == type || RecorderProgram == type;
    }

    public static boolean isRadio(VideoType type) {
        return RadioChannel == type;
    }

    public static boolean isTv(VideoType type) {
        // TV is whatever is left over: Channel, ProgramNow, ProgramSO, ProgramLxdtv and
        // RecorderProgram all count, so the PVR kinds are TV too, and null also passes because
        // none of the compared values match it.
        return !isVod(type) && !isRadio(type) && Ad != type && Nothing != type;
    }

    public static boolean isVod(VideoType type) {
        return VodMovie == type || VodSeries == type || VodTrailer == type;
    }

    public String getPvrDescriptionName() {

        int resId;
        switch (this) {
        case ProgramLxdtv: resId = R.string.name_lxdtv_type;
            break;
        case ProgramNow: resId = R.string.tv_now;
            break;
        case ProgramSO: resId = R.string.name_startover_type;
            break;
        case RecorderProgram: resId = R.string.name_pvr_type;
            break;
        // Kinds without a PVR description, such as Channel or any VOD kind, return an empty string
        // and skip the resource lookup.
        default: return "";
        }

        return TextHelper.getString(resId);
    }

    public String toBSPvrType() {
        switch (this) {
        case ProgramSO: return "SO";
        case ProgramLxdtv: return "LXDTV";
        case RecorderProgram: return "PVR";
        // Non-PVR kinds return null here, unlike the empty string from getPvrDescriptionName;
        // ProgramNow is live rather than PVR, so it also returns null.
        default: return null;
        }
    }

    public int toBSVideoType() {

        int type;
        switch (this) {

        case Ad: type = BS_TYPE_VIDEO_AD;
            break;

        case Channel: // NoBreak
        case ProgramNow: type = BS_TYPE_VIDEO_CHANNEL;
            break;

        case RecorderProgram: // NoBreak
        case ProgramLxdtv: // NoBreak
        case ProgramSO: type = BS_TYPE_VIDEO_PVR;
            break;

        case VodMovie: type = BS_TYPE_VIDEO_MOVIE;
            break;

        case VodSeries: type = BS_TYPE_VIDEO_SERIES;
            break;

        case VodTrailer: type = BS_TYPE_VIDEO_TRAILER;
            break;

        // Nothing and RadioChannel fall through to BS_TYPE_NOT_VIDEO, so radio playback is coded
        // as not video.
        default: type = BS_TYPE_NOT_VIDEO;
        }

        return type;
    }
}
