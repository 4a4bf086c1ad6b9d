/*
 * Gives a program's description to a listener, fetching it by program id only when the model does
 * not already carry one. A description already on the model is delivered straight away on the
 * caller's thread. A fetched one arrives later on the main thread through
 * ProgramDescriptionCallback and DescriptionDeliverRunnable.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.common.MainThreadDispatcher;

public class ProgramDescriptionLoader {

    public interface DescriptionListener {
        void onDescription(long id, String description);
    }

    private RequestManager requestManager;

    public ProgramDescriptionLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    final void deliverDescription(DescriptionListener listener, long id, String description) {
        MainThreadDispatcher.post(new DescriptionDeliverRunnable(this, listener, id, description));
    }

    public String getDescription(ProgramModel model) {
        return model.description;
    }

    public void loadDescription(ProgramModel model, DescriptionListener listener) {
        // With a null listener nothing is delivered and no request is sent.
        if (listener != null) {
            if (model.description != null) {
                listener.onDescription(model.id, model.description);
            } else {
                requestManager.fetchProgramById(model.id, new ProgramDescriptionCallback(this, model, listener), this);
            }
        }
    }
}
