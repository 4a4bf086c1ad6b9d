/*
 * Requests the orders of one month through getOrderListByMonth and turns the returned list into
 * DetailOrderModel items through DetailOrderParser. Besides the month number, every request sends
 * both the subscription-fees flag and the replenish flag as true.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.DetailOrderModel;

public class OrderListByMonthRequest extends ApiRequest<List<DetailOrderModel>>
{

    private final int monthNumber;

    public OrderListByMonthRequest (int monthNumber)
    {
        super("getOrderListByMonth", monthNumber);
        this.monthNumber = monthNumber;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException
    {
        super.fillParams(params);

        // This is added after the inherited parameters, and the month is sent as its decimal
        // string, e.g. 3 becomes "3".
        params.add("monthNumber", Integer.toString(monthNumber));
        params.add("getSubscriptionFees", Boolean.toString(true));
        params.add("replenish", Boolean.toString(true));
    }

    @Override
    protected List<DetailOrderModel> parseResult (JSONObject response) throws JSONException
    {
        return parseList(response, new DetailOrderParser(this));
    }

}
