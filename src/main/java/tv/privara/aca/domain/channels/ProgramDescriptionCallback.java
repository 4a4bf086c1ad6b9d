/*
 * Receives the reply to a program lookup made by ProgramDescriptionLoader. On success it copies
 * the description into the model that was asked about, so later loads return it without a request,
 * and forwards it. On failure it logs the error and forwards null. Either way the listener is
 * reached through the loader's main-thread post.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

class ProgramDescriptionCallback
    implements RequestListener {

    final ProgramDescriptionLoader owner;
    final ProgramModel model;
    final ProgramDescriptionLoader.DescriptionListener listener;

    ProgramDescriptionCallback(ProgramDescriptionLoader owner, ProgramModel model, ProgramDescriptionLoader.DescriptionListener listener) {
        this.owner = owner;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String key, Object data, long successId, int successCount) {
        ProgramModel programModel = (ProgramModel) data;
        // If the reply has a null description the model stays without one, and the next load
        // requests it again.
        model.description = programModel.description;
        owner.deliverDescription(listener, model.id, model.description);
    }

    @Override
    public void onError(AbstractRequest<?> request, String key, ExceptionWithErrorCode error, long errorId, int errorCount) {
        Logger.logDebug(Logger.HTTP, error);
        owner.deliverDescription(listener, model.id, null);
    }
}
