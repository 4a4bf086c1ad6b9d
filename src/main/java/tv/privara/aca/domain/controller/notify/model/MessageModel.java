/*
 * Header-and-message model used for LOWFUNDS and CREDITAVAILABLE pushes and extended by NewsModel.
 * The caller supplies the type, and missing keys become empty strings.
 */
package tv.privara.aca.domain.controller.notify.model;

import org.json.JSONObject;

import tv.privara.aca.common.CommonUtils;

@SuppressWarnings("unused")
public class MessageModel extends TypedNotificationModel {

    private final String header;
    private final String message;

    public MessageModel(Type type, JSONObject data) {
        super(type);

        header = CommonUtils.optStringOrDefault(data, "header", "");
        message = CommonUtils.optStringOrDefault(data, "message", "");
    }

    public String getMessage() {
        return message;
    }

    public String getHeader() {
        return header;
    }
}
