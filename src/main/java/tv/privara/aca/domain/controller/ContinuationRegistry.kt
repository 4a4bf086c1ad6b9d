package tv.privara.aca.domain.controller

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import tv.privara.frontstagesdk.util.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Lets a caller register a key and get a Flowable at once, then later resume that key with an
 * action whose Flowable output is pushed into it. Each key is used once: resume removes its entry,
 * so a second resume only logs an error.
 */
class ContinuationRegistry<K, T, P> {
    private val containers = ConcurrentHashMap<K, ContinuationContainer<T, P>>()

    fun register(identifier: K, payload: P? = null) : Flowable<T> {
        // A BehaviorProcessor replays the latest value, so subscribers who arrive after resume
        // still see it.
        val processor : BehaviorProcessor<T> = BehaviorProcessor.create()
        val container = ContinuationContainer(processor, Payload(payload))
        // Registering the same key again replaces the earlier container.
        containers.put(identifier, container)
        return processor
    }

    fun resume(id: K, action: () -> Flowable<T>) {
        completeContinuation(id, { action() })
    }

    private fun completeContinuation(
            identifier: K, action: (ContinuationContainer<T, P>) -> Flowable<T>) {
        val container = containers.remove(identifier)
        Logger.logError(Logger.CONTROLLER, container == null, "No processer container for key: {"
                + identifier + "}, action: {" + action + "}")
        container?.let {
            action(container).subscribe(container.processor)
        }
    }

    private data class ContinuationContainer<T, P>(
            val processor: BehaviorProcessor<T>,
            val payload: Payload<P>)

    /**
     * Optional data registered together with a continuation.
     * */
    data class Payload<P>(val content: P? = null)
}
