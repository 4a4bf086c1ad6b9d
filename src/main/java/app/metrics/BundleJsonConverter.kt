/*
 * Serializes a Bundle into a JSON object string by converting each value through toJsonValue.
 * Nulls become JSONObject.NULL, arrays are walked element by element recursively, and collections
 * and maps go to the org.json constructors. Boxed primitives and strings pass through, other
 * java.* objects become their toString, and anything else becomes null. A key whose put fails is
 * logged and skipped rather than aborting the whole conversion.
 */
package app.metrics

import android.os.Bundle
import java.lang.reflect.Array
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun toJson(bundle: Bundle?): String? = bundleToJson(bundle)

@Throws(JSONException::class)
private fun toJsonArray(o: Any): JSONArray  {
    val jsonArray = JSONArray()
    if (!o.javaClass.isArray) {
        throw JSONException("Not a primitive array: " + o.javaClass)
    }
    // Reflective access covers primitive and object arrays alike, e.g. an IntArray of 1 and 2
    // becomes [1,2].
    val length = Array.getLength(o)
    for (i in 0 until length) {
        jsonArray.put(toJsonValue(Array.get(o, i)))
    }
    return jsonArray
}

private fun toJsonValue(o: Any?): Any? {
    if (o == null) {
        return JSONObject.NULL
    }
    if (o is JSONArray || o is JSONObject) {
        return o
    }
    if (o == JSONObject.NULL) {
        return o
    }

    try {
        if (o is Collection<*>) {
            return JSONArray(o)
        } else if (o.javaClass.isArray) {
            return toJsonArray(o)
        }
        if (o is Map<*, *>) {
            return JSONObject(o)

        }
        if (o is Boolean ||
            o is Byte ||
            o is Char ||
            o is Double ||
            o is Float ||
            o is Int ||
            o is Long ||
            o is Short ||
            o is String) {
            return o
        }
        // Catches java types not listed above, e.g. a BigDecimal or Date becomes its toString
        // text.
        if (o.javaClass.getPackage()?.name?.startsWith("java.") == true) {
            return o.toString()
        }
    } catch (ex: Exception) {
        // A failed conversion yields null, and putting null into a JSONObject removes the key, so
        // such values vanish from the output.
        return null
    }
    return null
}

private fun bundleToJson(bundle: Bundle?) : String? {
    if (bundle == null) return null

    val json = JSONObject()
    for (key in bundle.keySet()) {
        try {
            json.put(key, toJsonValue(bundle.get(key)))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
    return json.toString()
}
