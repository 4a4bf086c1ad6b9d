/*
 * Requests the yearly order summary through getOrderByYear and parses the response list into
 * OrderByYearModel items with OrderByYearParser. The constructor's boolean becomes the
 * monthDirection form value.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.OrderByYearModel;

public class OrderByYearListRequest extends ApiRequest<List<OrderByYearModel>>
{

    private final String monthDirection;

    public OrderByYearListRequest (boolean monthDirection)
    {
        super("getOrderByYear", monthDirection);
        // true is sent as "back" and false as "forward"; the raw boolean also goes to the
        // superclass constructor.
        this.monthDirection = (monthDirection) ? "back" : "forward";
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        params.add("monthDirection", monthDirection);
    }

    @Override
    protected List<OrderByYearModel> parseResult (JSONObject response) throws JSONException
    {
        return parseList(response, new OrderByYearParser(this));
    }

}
