/*
 * Single shared OkHttp interceptor that logs the URL of each outgoing channel-tracking request at
 * debug level, then passes the request on unchanged.
 */
package tv.privara.aca.player.aca.channel;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import tv.privara.aca.common.Logger;

final class LogInterceptor implements Interceptor {
   public static final LogInterceptor instance = new LogInterceptor();

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Logger.logDebug(Logger.HTTP, "Retrofit Execute ChannelTracker HTTP request: " + request.url());
      return chain.proceed(request);
   }
}
