package tv.privara.aca.api.model

import app.resources.StringResources
import tv.privara.aca.common.FormatUtils
import java.io.Serializable

/**
 * A country filter of the VOD catalogue. The value is the country as the server names it; ALL has
 * none, so no country filter is sent.
 */
data class VodCountry(val value: String?) : Serializable {

    val title: String
        get() = value ?: FormatUtils.getString(StringResources.vod_countries_all)

    companion object {
        @JvmField val ALL = VodCountry(null)
        @JvmField val USA = VodCountry(FormatUtils.getString(StringResources.vod_countries_usa))
        @JvmField val RUSSIA = VodCountry(FormatUtils.getString(StringResources.vod_countries_russia))
    }
}
