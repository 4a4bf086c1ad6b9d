/*
 * Binds a Ver1 use case and its content so each incoming result goes to the use case's
 * handleResult. That call returns either the same result or a follow-up commit.
 */
package ltd.abtech.plombir.domain.ordervod

import io.reactivex.Single

internal class ResultMapper<V: PlaybackItem, E: PlaybackItem>(
    private val useCase: OrderVodUseCaseVer1<V, E>,
    private val content: VodContent<V, E>
) :
    io.reactivex.functions.Function<OrderVodResult<V, E>, Single<OrderVodResult<V, E>>> {
    override fun apply(result: OrderVodResult<V, E>): Single<OrderVodResult<V, E>> =
        useCase.handleResult(content, result)
}
