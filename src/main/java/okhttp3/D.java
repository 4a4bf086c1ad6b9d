/*
 * Implements okhttp3.internal.Internal inside package okhttp3, so code in other packages can reach
 * package-level fields and methods through it. Each override does one thing: it reads a field or
 * calls a single method on its first argument, then returns that value or result unchanged. It
 * adds no checks or state of its own.
 */
package okhttp3;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;

/**
 * Forwards the internal API to members of this package.
 */
class D extends Internal {
  @Override public int code(Response.Builder responseBuilder) {
    return responseBuilder.code;
  }

  /**
   * The cast means any Call that is not a RealCall fails with a ClassCastException.
   */
  @Override public IOException timeoutExit(Call call, IOException e) {
    return ((RealCall) call).timeoutExit(e);
  }

  @Override public Socket deduplicate(ConnectionPool pool, Address address,
      StreamAllocation streamAllocation) {
    return pool.deduplicate(address, streamAllocation);
  }

  @Override public RealConnection get(ConnectionPool pool, Address address,
      StreamAllocation streamAllocation, Route route) {
    return pool.get(address, streamAllocation, route);
  }

  /**
   * Returns the pool's own routeDatabase field itself, not a copy.
   */
  @Override public RouteDatabase routeDatabase(ConnectionPool pool) {
    return pool.routeDatabase;
  }

  /**
   * The one-argument form passes a whole raw header line. The two-argument form below passes a
   * separate name and value, and each goes to a different builder method.
   */
  @Override public void addLenient(Headers.Builder builder, String line) {
    builder.a(line);
  }

  @Override public void addLenient(Headers.Builder builder, String name, String value) {
    builder.b(name, value);
  }

 /**
  * The spec configures the given socket directly, and isFallback is passed through unchanged.
  */
 @Override public void apply(ConnectionSpec connectionSpec, SSLSocket sslSocket,
     boolean isFallback) {
    connectionSpec.apply(sslSocket, isFallback);
  }

  @Override public boolean equalsNonHost(Address a, Address b) {
    return a.equalsNonHost(b);
  }

  /**
   * Returns the pool's result for this connection as is.
   */
  @Override
  public boolean a(ConnectionPool pool, RealConnection connection) {
    return pool.a(connection);
  }

 @Override public void b(ConnectionPool pool, RealConnection connection) {
    pool.b(connection);
  }
}
