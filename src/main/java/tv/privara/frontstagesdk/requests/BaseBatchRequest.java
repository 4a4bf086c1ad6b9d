/*
 * Base for requests that do their work by running other requests one at a time. exec records the
 * running child in a volatile field, so cancel, which may come from another thread, can pass the
 * cancellation on to it. The field is cleared when the child returns or throws.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public abstract class BaseBatchRequest<T> extends BaseRequest<T> {

    /**
     * Non-null only while exec is running a child; written by exec and recycle, read by cancel.
     */
    protected volatile BaseRequest<?> mCurrentChildRequest;

    protected BaseBatchRequest(String reqName) {
        super(reqName);
    }

    protected BaseBatchRequest(Object... args) {
        super(args);
    }

    @Override
    public void cancel() {

        // The request itself is marked cancelled first, so any later exec call fails at
        // throwIfCanceled.
        super.cancel();

        // The field is read once into a local, so that clearing it concurrently in exec cannot
        // happen between the null check and the cancel call.
        BaseRequest<?> childRequest = mCurrentChildRequest;

        if (childRequest != null) {
            childRequest.cancel();
        }

    }

    protected <Y> Y exec(BaseRequest<Y> childRequest)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException {

        Log.trace(Logger.REQUEST, this);

        // A cancelled batch stops before the next child is recorded or started.
        throwIfCanceled();

        mCurrentChildRequest = childRequest;
        Log.trace(Logger.REQUEST, "Child", childRequest);

        try {
            // Checked again after the child is published. A cancel that arrived between the first
            // check and the assignment found no child to forward to, so it is caught here.
            throwIfCanceled();
            return childRequest.execute();
        } finally {
            // Cleared in finally, so a child that has finished or failed is never cancelled later
            // and is not kept referenced.
            mCurrentChildRequest = null;
        }

    }

    @Override
    protected void recycle() {
        // Drops any child reference before the superclass recycles this request.
        mCurrentChildRequest = null;
        super.recycle();
    }
}
