/*
 * Okio AsyncTimeout that cancels its RealCall when the timeout fires.
 */
package okhttp3;

class F extends okio.AsyncTimeout {
  final RealCall k;

  F(RealCall call) {
    this.k = call;
  }

  @Override protected void timedOut() {
    k.cancel();
  }
}
