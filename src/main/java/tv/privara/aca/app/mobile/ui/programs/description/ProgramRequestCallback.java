/*
 * Completes a program fetch that tryDeliver started when the EPG lacked the program, building the
 * Result from the loader's current fields and the channel captured at request time.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ProgramRequestCallback extends DispatchingListener {

    final ProgramDetailsLoader loader;
    final ChannelModel channel;

    ProgramRequestCallback(ProgramDetailsLoader loader, ChannelModel channel) {
        this.loader = loader;
        this.channel = channel;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request, String responseType, Object result, long startTime, int requestId) {
        // Cleared first so a later load() does not try to cancel a request that already answered.
        loader.programRequestId = null;
        loader.callback.onResult(new ProgramDetailsLoader.Result(loader.channels, channel, (ProgramModel) result, loader.member));
    }

    @Override
    public void dispatchError(AbstractRequest<?> request, String responseType, ExceptionWithErrorCode result, long startTime, int requestId) {
        // Errors reach the callback through notifyError, which skips them when no callback is set.
        loader.programRequestId = null;
        loader.notifyError(result);
    }
}
