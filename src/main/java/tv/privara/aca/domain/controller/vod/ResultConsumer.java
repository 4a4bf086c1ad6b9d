/*
 * Lets an Rx subscription feed VodOrderController's own result stream, holding a reference to that
 * controller.
 */
package tv.privara.aca.domain.controller.vod;

import io.reactivex.functions.Consumer;

// Forwards each order result to the controller's result publisher.
final class ResultConsumer implements Consumer<VodOrderController.Result> {
    final VodOrderController controller;

    ResultConsumer(VodOrderController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(VodOrderController.Result result) {
        // results() is called for each result rather than stored.
        controller.results().onNext(result);
    }
}
