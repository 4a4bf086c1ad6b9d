package tv.privara.aca.api.model

import com.google.gson.annotations.SerializedName

/**
 * One channel of getCurrentProgramList: its earlier, current and later programs.
 */
data class ChannelJsonModel(

        @SerializedName("channelId")
        val channelId: Int? = null,

        @SerializedName("prevPrograms")
        val prevProgramJsons: List<ProgramJsonModel>? = null,

        @SerializedName("now")
        val now: ProgramJsonModel? = null,

        @SerializedName("nextPrograms")
        val nextProgramJsons: List<ProgramJsonModel>? = null
)
