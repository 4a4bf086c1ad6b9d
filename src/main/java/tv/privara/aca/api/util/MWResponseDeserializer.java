/*
 * A Gson deserializer for MWResponse envelopes. A non-zero errorCode produces an error-only
 * response whose message is taken from the "result" field. Zero hands the whole JSON to a plain
 * Gson instance for normal binding to the requested type.
 */
package tv.privara.aca.api.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import tv.privara.aca.api.model.MWResponse;

public class MWResponseDeserializer implements JsonDeserializer<MWResponse<?>>
{
   /**
    * A separate plain instance, so the success path binds normally instead of coming back into
    * this deserializer.
    */
   private final Gson gson = new Gson();

   @Override
   public MWResponse<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
   {
      JsonObject data = json.getAsJsonObject();
      // The errorCode field is required, and a missing one throws here.
      int errorCode = data.getAsJsonPrimitive("errorCode").getAsInt();
      if (errorCode != 0)
      {
         MWResponse<?> ret = new MWResponse();
         ret.setErrorCode(errorCode);
         JsonPrimitive errorMessage = data.getAsJsonPrimitive("result");
         // A missing "result" is stored as the literal text "null".
         ret.setErrorMessage(errorMessage != null ? errorMessage.getAsString() : "null");
         return ret;
      }
      else
         return gson.fromJson(json, typeOfT);
   }
}
