/*
 * Map step that ignores the tracking info itself and returns whatever URL the owner's cache holds
 * for the channel.
 */
package tv.privara.aca.player.aca.channel

import io.reactivex.functions.Function
import tv.privara.aca.api.model.ChannelTrackingInfo

internal class ChannelUrlLookup(
    private val owner: ChannelTracker,
    private val channelId: Long
) : Function<ChannelTrackingInfo, String> {

    override fun apply(it: ChannelTrackingInfo) = owner.channelUrlCache[channelId]
}
