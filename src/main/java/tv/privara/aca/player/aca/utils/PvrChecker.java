/*
 * Decides whether a recording-type service is available for a program on a channel. Both entry
 * points first require a non-null program and a channel that is both PVR-enabled and subscribed.
 * isPvrAvailable maps the program's numeric type to a PvrType, and isPvrAvailableForType checks
 * the matching service name on the program.
 */
package tv.privara.aca.player.aca.utils;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.domain.data.purchases.PvrOrderCache;

public class PvrChecker {
    public enum PvrType {SO, LXDTV, PVR}

    public static boolean isPvrAvailable(ChannelModel channel, ProgramModel program) {
        // channel is dereferenced without a null check; only program is guarded.
        if (program == null || !channel.isPvrEnabled() || !channel.isSubscribed()) {
            return false;
        } else {
            // program type codes: 0 - LXDTV, 1 - SO, 2 - PVR
            switch (program.getType()) {
                case 0:
                    return isPvrAvailableForType(channel, program, PvrType.LXDTV);
                case 1:
                    return isPvrAvailableForType(channel, program, PvrType.SO);
                case 2:
                    return isPvrAvailableForType(channel, program, PvrType.PVR);
                // Any type code outside 0 to 2 means not available.
                default:
                    return false;
            }
        }
    }

    public static boolean isPvrAvailableForType(ChannelModel channel, ProgramModel program, PvrType pvrType) {
        // The same channel checks run again here, so direct callers of this method get them too.
        if (program == null || !channel.isPvrEnabled() || !channel.isSubscribed()) {
            return false;
        } else {
            PvrOrderCache.getInstance();
            switch (pvrType) {
                case SO:
                    // Each service name passed here is the same text as its enum constant.
                    return program.isServiceAvailable("SO");
                case LXDTV:
                    return program.isServiceAvailable("LXDTV");
                case PVR:
                    return program.isServiceAvailable("PVR");
            }

            return false;
        }
    }
}
