/*
 * Maps each JSON object of a monthly order list to a DetailOrderModel; OrderListByMonthRequest
 * passes it to parseList and hands itself in as owner.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.DetailOrderModel;

class DetailOrderParser implements ApiRequest.ResultMapper<DetailOrderModel>
{
    final OrderListByMonthRequest owner;

    DetailOrderParser (OrderListByMonthRequest owner)
    {
        this.owner = owner;
    }

    @Override
    public DetailOrderModel map (JSONObject json)
    {
        return new DetailOrderModel(json);
    }
}
