/*
 * Requests the current program list from the middleware, sending previous and next program counts,
 * and turns each channel's JSON into a CurrentProgram. fillParams adds the two counts after the
 * base parameters. readResponse lets the base class parse the reply, then builds a new response
 * that keeps the error code and message. When the code is 0, the channel models become
 * CurrentProgram values; any other code gives an empty list. Each channel's previous, current and
 * next programs go through toProgramModel, and program descriptions are never kept on this path.
 */
package tv.privara.aca.api.requests

import app.resources.IntegerResources
import com.google.gson.stream.JsonReader
import net.http.client.request.FormParams
import tv.privara.aca.api.model.ChannelJsonModel
import tv.privara.aca.api.model.CurrentProgram
import tv.privara.aca.api.model.MWResponse
import tv.privara.aca.api.model.ProgramJsonModel
import tv.privara.aca.api.model.ProgramModel
import tv.privara.aca.common.CommonUtils

class CurrentProgramRequest private constructor(function: String) :
        ApiRequest<List<CurrentProgram>>(function) {

    private val prevCountParam = "prevCount"
    private val nextCountParam = "nextCount"

    /**
     * Both counts are read from integer resources when the request is built and are sent as
     * decimal strings in fillParams.
     */
    private val prevCount = CommonUtils.getIntegerResource(IntegerResources.channels_list_epg_prev_request_count)
    private val nextCount = CommonUtils.getIntegerResource(IntegerResources.channels_list_epg_next_request_count)

    init {
        setTypeToken(ChannelListTypeToken())
    }

    companion object {
        private const val FUNCTION = "getCurrentProgramList"
    }

    constructor(): this(FUNCTION)

    private fun toCurrentProgram(source: ChannelJsonModel, includeDesc: Boolean): CurrentProgram {
        // A missing channel id becomes 0L; the current program may be null when the JSON has none,
        // while the previous and next lists are empty rather than null.
        val currentProgram = CurrentProgram(
                source.channelId?.toLong() ?: 0L,
                toProgramModels(source.prevProgramJsons, includeDesc),
                toProgramModel(source.now, includeDesc),
                toProgramModels(source.nextProgramJsons, includeDesc)
        )
        return currentProgram
    }

    private fun toCurrentPrograms(source: Collection<ChannelJsonModel>?,
                                  includeDesc: Boolean): List<CurrentProgram> {
        // A null source gives an empty list, and null channel entries are dropped before
        // conversion.
        return source?.asSequence()?.filterNotNull()?.map { toCurrentProgram(it, includeDesc) }?.toList() ?: emptyList()
    }

    private fun toCurrentPrograms(response: MWResponse<List<ChannelJsonModel>>): List<CurrentProgram> {
        // includeDesc is always false here, so parsed descriptions never reach the ProgramModel
        // built from this request.
        return toCurrentPrograms(response.result, false)
    }

    private fun toProgramModel(json: ProgramJsonModel?, includeDesc: Boolean): ProgramModel? {
        if (json == null) {
            return null
        }
        val builder = ProgramModel.newBuilder()
        // Only non-null JSON fields are copied, and the rest keep the builder's defaults; strings
        // are interned so repeated names and image paths across many programs share one instance.
        json.id?.let { builder.setId(it.toLong()) }
        json.channelId?.let { builder.setChannelId(it.toLong()) }
        json.name?.let { builder.setName(it.intern()) }
        // A description is kept only when includeDesc is true and the text is not blank; for
        // example, "  " is dropped.
        json.description
                ?.takeIf { includeDesc && it.isNotBlank() }
                ?.let { builder.setDescription(it.intern()) }
        json.prLevel?.let { builder.setPrLevel(it) }
        json.startTime?.let { builder.setStartTime(it) }
        json.endTime?.let { builder.setEndTime(it) }
        json.srcImgFile?.let { builder.setSrcImgFile(it.intern()) }
        // Only a positive isFavorite marks the program as a favorite; 0, a negative value or null
        // leaves the builder's default.
        json.isFavorite?.takeIf { it > 0 }?.let { builder.setFavorite(true) }
        json.servicePriceMap?.takeIf { it.isNotEmpty() }?.forEach {
            builder.addToServicePriceMap(it.key, it.value)
        }
        return builder.build()
    }

    private fun toProgramModels(source: Collection<ProgramJsonModel>?, includeDesc: Boolean): List<ProgramModel> {
        return source?.asSequence()?.filterNotNull()?.mapNotNull { toProgramModel(it, includeDesc) }?.toList() ?: emptyList()
    }

    override fun <R> readResponse(reader: JsonReader): MWResponse<R>? {
        // A null from the base parser is returned unchanged as null.
        val response: MWResponse<R> = super.readResponse<R>(reader) ?: return null
        val resultResponse = MWResponse<R>()
        resultResponse.errorCode = response.errorCode
        resultResponse.errorMessage = response.errorMessage
        // The cast relies on the base parser having read the result as a list of ChannelJsonModel;
        // a non-zero error code yields an empty list, not null.
        resultResponse.result = (@Suppress("UNCHECKED_CAST") when(response.errorCode) {
            0 -> toCurrentPrograms(response as MWResponse<List<ChannelJsonModel>>)
            else -> emptyList<CurrentProgram>()
        } as R)
        return resultResponse
    }

    override fun fillParams(builder: FormParams) {
        super.fillParams(builder)
        builder.add(prevCountParam, prevCount.toString())
        builder.add(nextCountParam, nextCount.toString())
    }
}
