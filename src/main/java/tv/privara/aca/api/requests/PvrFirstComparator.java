/*
 * Places non-PVR services before PVR ones, because a PVR o1 compares as greater. Two of the same
 * kind compare equal, so a stable sort keeps their existing order.
 */
package tv.privara.aca.api.requests;

import java.util.Comparator;

import tv.privara.aca.api.model.ChannelService;

final class PvrFirstComparator implements Comparator<ChannelService> {
    @Override
    public int compare(ChannelService o1, ChannelService o2) {
        if (o1.isPVRService() && !o2.isPVRService()) {
            return 1;
        } else if (!o1.isPVRService() && o2.isPVRService()) {
            return -1;
        }
        return 0;
    }
}
