/*
 * Gives every response type the same envelope-aware converter, and all converters made here share
 * one Gson instance.
 */
package ltd.abtech.plombir.api.retrofit

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class MwGsonConverterFactory : Converter.Factory() {
    private val gson = Gson()

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return MwResponseStubConverter(gson, type)
    }
}
