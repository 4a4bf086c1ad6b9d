/*
 * Gson type token for an MWResponse whose result is a list of ChannelJsonModel or a subtype, for
 * ApiRequest's streaming parse.
 */
package tv.privara.aca.api.requests;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.privara.aca.api.model.ChannelJsonModel;
import tv.privara.aca.api.model.MWResponse;

public final class ChannelListTypeToken extends TypeToken<MWResponse<List<? extends ChannelJsonModel>>> {

  ChannelListTypeToken() {

  }

}
