/*
 * Fetches a VOD list sorted by the given sort type and maps each item to a short VOD model. The
 * sort type goes both to the base constructor and to a form field. The response list is parsed
 * with `VodShortItemMapper`.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.VODShortItemModel;

public class OrderedVodListRequest extends ApiRequest<List<VODShortItemModel>> {

    private final String sortType;

    public OrderedVodListRequest(String sortType) {
        super("getOrderedVodList", sortType);
        this.sortType = sortType;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // The sort type is sent as given, with no check against known values.
        params.add("sortType", sortType);
    }

    @Override
    protected List<VODShortItemModel> parseResult(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject, new VodShortItemMapper());
    }
}
