/*
 * Sends the updateAccountByPhone call with a phone number and an integer amount as form fields,
 * and returns the result string read from the response by getResultString.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

/**
 * Updates the account by phone number with the given amount.
 */
public class UpdateAccountByPhoneRequest extends ApiRequest<String>
{

    private String phoneNumber;
    private int amount;
    public UpdateAccountByPhoneRequest (String phoneNumber, int amount)
    {
        // Both values also go to the superclass constructor, and fillParams adds them again as
        // named fields after the inherited parameters.
        super("updateAccountByPhone", phoneNumber, amount);
        this.phoneNumber = phoneNumber;
        this.amount = amount;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        params.add("phoneNumber", phoneNumber);
        // The amount is sent as a decimal string, e.g. 150 becomes "150", while the phone number
        // goes through unchanged.
        params.add("amount", String.valueOf(amount));
    }

    @Override
    protected String parseResult (JSONObject response) throws JSONException
    {
        return getResultString(response);
    }

}
