/*
 * Captures HashMap<String, Long> as a runtime Type for Gson reading.
 */
package tv.privara.aca.common;

import java.util.HashMap;

final class SmsReadMapType extends com.google.gson.reflect.TypeToken<HashMap<String, Long>>
{
}
