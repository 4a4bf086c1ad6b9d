/*
 * Captures HashMap<String, Long> as a runtime Type for Gson writing.
 */
package tv.privara.aca.common;

import java.util.HashMap;

final class SmsWriteMapType extends com.google.gson.reflect.TypeToken<HashMap<String, Long>>
{
}
