/*
 * Interceptor that takes a Chain, which supplies the request and a proceed method returning a
 * Response.
 */
package okhttp3;

public interface Interceptor {
  Response intercept(Chain chain);

  interface Chain {
  Request request();

  Response proceed(Request request);

    int a();

    int c();

    int d();
  }
}
