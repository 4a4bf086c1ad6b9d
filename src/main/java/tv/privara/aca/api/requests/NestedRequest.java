package tv.privara.aca.api.requests;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.common.Logger;

/**
 * Base for requests that run other requests one after another inside their own `execute`. The
 * child that is running is kept in a volatile field, so a cancel from another thread reaches it.
 * Each `runChild` call checks for cancellation before it starts.
 */
public abstract class NestedRequest<T> extends AbstractRequest<T> {

    /**
     * The field is volatile so that `cancelRequest`, possibly on another thread, sees the current
     * child.
     */
    protected volatile AbstractRequest<?> child;

    protected NestedRequest(String s) {
        super(s);
    }

    protected NestedRequest(Object... args) {
        super(args);
    }

    protected <Y> Y runChild(AbstractRequest<Y> r) {
        Logger.logVerbose(Logger.REQUEST, this);
        // A request that is already cancelled stops here, before any child runs.
        throwIfCancelled();

        child = r;
        Logger.logVerbose(Logger.REQUEST, "Child", r);
        try {
            return r.execute();
        } finally {
            // The child is cleared even when it throws, so a later cancel does not reach a
            // finished request.
            child = null;
        }
    }

    @Override
    protected void reset() {
        child = null;
        super.reset();
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // The field is read once into a local, so a concurrent clear between the check and the
        // call cannot cause a null dereference.
        AbstractRequest<?> x = child;
        if (x != null) {
            x.cancelRequest();
        }
    }
}
