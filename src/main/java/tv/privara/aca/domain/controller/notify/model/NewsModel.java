/*
 * News model that adds an optional Entity, built by passing the "entity" JSON object through its
 * string form into Gson. It stays null when that key is missing or is not an object.
 */
package tv.privara.aca.domain.controller.notify.model;

import com.google.gson.Gson;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class NewsModel extends MessageModel {

    private final Entity entity;

    public NewsModel(JSONObject data) {
        super(Type.News, data);
        JSONObject entity = data.optJSONObject("entity");
        this.entity = entity != null ? new Gson().fromJson(entity.toString(), Entity.class) : null;
    }

    public Entity getEntity() {
        return entity;
    }
}
