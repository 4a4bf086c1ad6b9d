/*
 * Payload for channel, PVR and VOD subscription pushes: the caller supplies the type, and params
 * give the id (-1 if missing) and the action.
 */
package tv.privara.aca.domain.controller.notify.model;

import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;

@SuppressWarnings("unused")
public class SubscriptionNotificationModel extends TypedNotificationModel {

    private final long id;
    private final boolean added;

    public SubscriptionNotificationModel(Type type, JSONObject data) {
        super(type);

        id = CommonUtils.optLongOrDefault(data, "id", -1L);
        String action = CommonUtils.optStringOrDefault(data, "action", "");
        // Only "ADDED", in any letter case, sets added; a missing action or any other value reads
        // as not added.
        added = FormatUtils.isSameIgnoreCase(action, "ADDED");
    }

    public long getId() {
        return id;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isAdded() {
        return added;
    }
}
