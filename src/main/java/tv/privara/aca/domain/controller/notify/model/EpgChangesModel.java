/*
 * Model for EPG_CHANGES pushes that holds the channelId from params, or -1 when it is absent;
 * listeners receive it under Type.EpgChanges.
 */
package tv.privara.aca.domain.controller.notify.model;

import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;

@SuppressWarnings("unused")
public class EpgChangesModel extends TypedNotificationModel {

    private final long channelId;

    public EpgChangesModel(JSONObject data) {
        super(Type.EpgChanges);

        channelId = CommonUtils.optLongOrDefault(data, "channelId", -1L);
    }
}
