/*
 * Holds one PopupControlsHost for the process; while no host is set, each query answers false and
 * dismissAll does nothing.
 */
package tv.privara.frontstagesdk.widget.popupcontrols;

/**
 * Gives everyone the PopupControlsHost, which registers itself on creation.
 */
public final class PopupControlsManager {
    private static final PopupControlsManager INSTANCE = new PopupControlsManager();

    private PopupControlsHost mHost;

    public static PopupControlsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until a host registers through setHost.
     */
    public PopupControlsHost getHost() {
        return mHost;
    }

    /**
     * Package-private, so only this package sets the host; a later call replaces the earlier one.
     */
    void setHost(PopupControlsHost host) {
        mHost = host;
    }

    public boolean isShowingPopup() {
        return mHost != null && mHost.hasPopup();
    }

    public boolean hasInputPopup() {
        return mHost != null && mHost.hasInputPopup();
    }

    public void dismissAll() {
        if (mHost != null)
            mHost.dismissAll();
    }
}
