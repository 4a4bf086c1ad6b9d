/*
 * Runs submitted functions one at a time, in submission order, on one shared background thread.
 */
package tv.privara.aca.player.aca.download

import java.util.concurrent.Executors

object BackgroundExecutor {

    private val executor = Executors.newSingleThreadExecutor()

    fun execute(f: () -> Unit) {
        executor.execute(FunctionRunnable(f))
    }
}
