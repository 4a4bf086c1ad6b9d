/*
 * Rewrites, in place, the path of any cookie whose path contains the case-sensitive text
 * Subscriber/services to exactly /Subscriber/services/, and logs each rewrite.
 */
package app.ads

import android.util.Log
import java.net.HttpCookie

class CookiePathProcessor {

  private fun isSubscriberPath(path: String) = path.contains("Subscriber/services", ignoreCase = false)

  fun processCookie(newCookie: HttpCookie) {
    val path: String = newCookie.path
    // A path already equal to /Subscriber/services/ also matches and is simply reassigned the same
    // value.
    if (isSubscriberPath(path)) {
      Log.w(
        "MWCookiesProcessor2",
        "New MW cookie path: ${newCookie.path}, will be set to /Subscriber/services/"
      )
      newCookie.path = "/Subscriber/services/"
    }
  }

  private companion object

}
