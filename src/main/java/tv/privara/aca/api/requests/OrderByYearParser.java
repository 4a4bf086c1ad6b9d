/*
 * Maps each JSON element of the yearly order list to an OrderByYearModel; OrderByYearListRequest
 * creates one for each parse and passes itself as owner.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.OrderByYearModel;

class OrderByYearParser implements ApiRequest.ResultMapper<OrderByYearModel>
{
    final OrderByYearListRequest owner;

    OrderByYearParser (OrderByYearListRequest owner)
    {
        this.owner = owner;
    }

    @Override
    public OrderByYearModel map (JSONObject json)
    {
        return new OrderByYearModel(json);
    }
}
