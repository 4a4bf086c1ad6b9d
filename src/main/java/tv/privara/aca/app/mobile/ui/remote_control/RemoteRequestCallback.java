/*
 * Listener passed with every key send. A successful response is ignored, and a failed one shows a
 * short no-connection toast.
 */
package tv.privara.aca.app.mobile.ui.remote_control;

import android.widget.Toast;

import com.dramevan.NBNTV.R;

import app.databinding.layouts.App;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class RemoteRequestCallback extends DispatchingListener {
    final RemoteKeyController owner;

    RemoteRequestCallback(RemoteKeyController owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request, String tag, Object payload, long time, int id) {

    }

    @Override
    public void dispatchError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error, long time, int id) {
        // The toast uses the application context, so it does not depend on the activity. Each
        // failed send, including every 300 ms repeat, shows one toast.
        Toast.makeText(App.getAppContext(), R.string.remote_control_no_connection, Toast.LENGTH_SHORT).show();
    }
}
