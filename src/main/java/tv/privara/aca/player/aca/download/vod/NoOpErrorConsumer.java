/*
 * A single shared Consumer<Throwable> that drops every error it receives, with no logging and no
 * rethrow.
 */
package tv.privara.aca.player.aca.download.vod;

final class NoOpErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    @Override
    public final void accept(Throwable it) {
        // Errors are ignored.
    }
}
