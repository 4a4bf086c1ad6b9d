/*
 * Callback for tracking pixels: failures are ignored and each response is closed at once to free
 * its connection.
 */
package tv.privara.aca.player.aca.channel

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrackingCallback internal constructor() : Callback {

    override fun onFailure(call: Call, e: IOException) {}

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }
}
