/*
 * Tracks one set-top box address and whether it has answered a ping. connectIfValid validates an
 * address and posts an AddressConnectTask, which sends a request and stores its tag in
 * pendingAddress. onSuccess or onError compare a reply's context with that tag, set PINGED or
 * UNKNOWN, clear the tag and notify listeners. Replies with any other tag change nothing.
 * Listeners are held by weak references.
 */
package tv.privara.aca.api.network;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.AddressValidator;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.MainThreadListener;
import tv.privara.aca.api.util.WeakListener;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.EqualityWeakReference;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;

public class StbController implements RequestListener {
    private volatile String address;
    /**
     * Tag of the ping in flight, or null; written by the posted tasks and read by the request
     * callbacks.
     */
    String pendingAddress;
    volatile ConnState connState = ConnState.UNKNOWN;
    private MainThreadListener helper; // wrapper passed to RequestManager as the request listener
    /**
     * Weak references let a listener be collected without removeListener being called; cleared
     * entries are pruned in notifyListeners.
     */
    private Set<EqualityWeakReference<Listener>> listeners = new HashSet<EqualityWeakReference<Listener>>();

    StbController() {
    }

    private void connect(final String address) {
        Logger.logVerbose(Logger.CONTROLLER, getAddress(), connState);
        CommonUtils.postToMainThread(new AddressConnectTask(this, address));
    }

    /**
     * Set address without additional persisting it
     */
    final void setAddress(String address) {
        this.address = address;
        // Writes the TvbLa preference that getAddress falls back to; saveAddress writes TvbMa
        // instead, which getDefaultAddress reads.
        VodPrefs.setTvbLa(address);
    }

    /**
     * Persist saved address
     */
    private void saveAddress(String address) {
        this.address = address;
        VodPrefs.setTvbMa(address);
    }

    public String getAddress() {
        // Loaded from the TvbLa preference with "" as default and then cached, so VodPrefs is read
        // again only after the field becomes null, as ResetTask makes it.
        if (address == null) {
            address = VodPrefs.getTvbLa("");
        }
        return address;
    }

    public void addListener(Listener listener) {
        listeners.add(new EqualityWeakReference<Listener>(listener));
    }

    final void releaseHelper() {
        WeakListener helper = this.helper;
        // The field is cleared first so a later getHelper builds a fresh MainThreadListener
        // instead of returning the released one.
        this.helper = null;

        if (helper != null) {
            helper.release();
        }
    }

    final WeakListener getHelper() {
        if (helper == null) {
            helper = new MainThreadListener(this);
        }
        return helper;
    }


    @Override
    public void onSuccess(AbstractRequest<?> request, String context, Object data, long timestamp, int requestCount) {
        if (context.equals(pendingAddress)) {
            connState = ConnState.PINGED;
            pendingAddress = null;

            notifyListeners();
        }
    }

    final void notifyListeners() {
        // An explicit Iterator lets collected references be removed during the same pass.
        for (Iterator<EqualityWeakReference<Listener>> i = listeners.iterator(); i.hasNext(); ) {
            Listener listener = i.next().get();
            if (listener != null) {
                listener.onChanged(this);
            } else {
                i.remove();
            }
        }
    }

    @Override
    public void onError(AbstractRequest<?> request, String context, ExceptionWithErrorCode error, long timestamp, int requestCount) {
        if (context.equals(pendingAddress)) {
            connState = ConnState.UNKNOWN;
            pendingAddress = null;
            notifyListeners();
        }
    }

    public boolean connectIfValid(String address) {
        if (AddressValidator.isValidAddress(address)) {
            connect(address);
            return true;
        }
        return false;
    }

    public String getDefaultAddress() {
        return VodPrefs.getTvbMa("192.168.");
    }

    /**
     * Remove listener from the list
     */
    public void removeListener(Listener listener) {
        // Removal builds a new wrapper, so it depends on EqualityWeakReference equality matching
        // the wrapper added for the same listener.
        listeners.remove(new EqualityWeakReference<Listener>(listener));
    }

    public boolean connectAndSave(String address) {
        if (connectIfValid(address)) {
            // Runs only for a valid address, after the connect task is posted; an invalid address
            // is neither connected nor saved.
            saveAddress(address);
            return true;
        }

        return false;
    }

    public boolean isPinged() {
        return connState == ConnState.PINGED;
    }

    public boolean reconnect() {
        return connectIfValid(getAddress());
    }

    public void resetConnection() {
        Logger.logVerbose(Logger.CONTROLLER);
        CommonUtils.postToMainThread(new ResetTask(this));
    }

    public void clearPingState() {
        CommonUtils.postToMainThread(new DisconnectTask(this));
    }

    static enum ConnState {
        UNKNOWN, PINGED
    }

    public interface Listener {
        void onChanged(StbController controller);
    }
}
