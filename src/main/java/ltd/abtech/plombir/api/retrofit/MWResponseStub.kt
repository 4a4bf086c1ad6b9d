/*
 * Raw response envelope: error code plus a not yet decoded JSON result.
 */
package ltd.abtech.plombir.api.retrofit

import com.google.gson.JsonElement

internal data class MWResponseStub(val errorCode: Int, val result: JsonElement)
