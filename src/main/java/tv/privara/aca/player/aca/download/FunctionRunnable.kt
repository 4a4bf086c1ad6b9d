/*
 * Adapts a Kotlin function to Runnable so an executor can run it.
 */
package tv.privara.aca.player.aca.download

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {

    override fun run() = function()
}
