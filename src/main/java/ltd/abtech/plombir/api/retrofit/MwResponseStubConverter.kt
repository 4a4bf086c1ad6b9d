/*
 * Turns each response body into an MWResponse. The envelope is read first; a non-zero code yields
 * an error, while zero decodes the result as data.
 */
package ltd.abtech.plombir.api.retrofit

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import ltd.abtech.plombir.api.MWResponse
import okhttp3.ResponseBody
import retrofit2.Converter

internal class MwResponseStubConverter(val gson: Gson, val type: Type) : Converter<ResponseBody, MWResponse<*>> {
    override fun convert(value: ResponseBody): MWResponse<*> {
        val response = gson.fromJson<MWResponseStub>(value.string(), MWResponseStub::class.java)
        // A non-zero error code carries the server's message in the result field.
        return if (response.errorCode != 0) {
            MWResponse.Error(response.errorCode, response.result.asString)
        } else {
            type.let {
                // For a declared type such as MWResponse<VodTicket>, the first type argument,
                // VodTicket, drives decoding; a non-parameterized type yields Success with null
                // data.
                when (it) {
                    is ParameterizedType ->
                        MWResponse.Success(gson.fromJson<Any>(response.result, it.actualTypeArguments[0]))
                    else ->
                        MWResponse.Success(null)
                }
            }
        }
    }
}
