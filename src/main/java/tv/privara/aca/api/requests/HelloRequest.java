/*
 * Builds a JSON greeting that carries the current household id and hands it to
 * UdpBroadcastRequest, which broadcasts it when the request executes.
 */
package tv.privara.aca.api.requests;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.HouseholdProvider;
import tv.privara.aca.common.Logger;

public class HelloRequest extends UdpBroadcastRequest
{
    public HelloRequest ()
    {
        super(buildHelloMessage());
    }

    private static String buildHelloMessage ()
    {
        // This stays null when put throws, and the superclass then receives a null message.
        String message = null;

        try
        {
            JSONObject json = new JSONObject();
            json.put("hello", HouseholdProvider.getHousehold().getId());
            message = json.toString();
        }
        catch (JSONException e)
        {
            Logger.logError(Logger.REQUEST, e);
        }

        return message;
    }
}
