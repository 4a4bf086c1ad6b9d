/*
 * Decides whether a recording-type service can be offered for a program on a channel. It combines
 * three checks: the channel flags, the program's per-service availability by name, and the
 * cache-wide availability from the PvrCache singleton. The real-time variant first turns the
 * program's numeric type code into a PvrType.
 */
package tv.privara.frontstagesdk.util;

import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;

public class PvrChecker {

    public enum PvrType {
        SO, LXDTV, PVR
    }

    /**
     * Subscription is required by default.
     */
    public static boolean isPvrEnabled(final ChannelModel channel, final ProgramModel program, final PvrType pvrType) {
        return isPvrEnabled(channel, program, pvrType, true);
    }

    public static boolean isPvrEnabled(final ChannelModel channel, final ProgramModel program, final PvrType pvrType, final boolean withSub) {
        // A null program yields false, but channel is dereferenced and must not be null. withSub
        // set to false skips only the subscription check.
        if (program == null || !channel.isPvrEnabled() || (withSub && !channel.isSubscribed())) {
            return false;
        }

        final PvrCache pvrCache = PvrCache.getInstance();

        // Each type needs both the program flag named after it and the matching PvrCache flag.
        switch (pvrType) {
            case PVR:
                return program.isServiceAvailable("PVR") && pvrCache.isPvrAvailable();
            case LXDTV:
                return program.isServiceAvailable("LXDTV") && pvrCache.isLxdtvAvailable();
            case SO:
                return program.isServiceAvailable("SO") && pvrCache.isSoAvailable();
        }

        // Java does not treat a switch over an enum as exhaustive, so this return is needed even
        // though every constant returns above.
        return false;
    }

    public static boolean isPvrEnabledInRealTime(final ChannelModel channel, final ProgramModel program) {
        if (program == null || !channel.isPvrEnabled() || !channel.isSubscribed()) return false;
        final PvrType pvrType;

        // program type code: 0 -> LXDTV, 1 -> SO, 2 -> PVR
        switch (program.getType()) {
            case 2:
                pvrType = PvrType.PVR;
                break;
            case 1:
                pvrType = PvrType.SO;
                break;
            case 0:
                pvrType = PvrType.LXDTV;
                break;
            // Any other type code means no recording type applies.
            default:
                return false;
        }

        // Goes through the default overload, so the subscription check runs again there.
        return isPvrEnabled(channel, program, pvrType);
    }
}
